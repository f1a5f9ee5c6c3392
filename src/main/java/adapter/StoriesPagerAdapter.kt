/*
 * PagerAdapter that builds one centre-cropped, full-screen ImageView per OnboardingModel from its
 * imageDrawable resource. The ImageView is also the page's key: instantiateItem adds and returns
 * it, isViewFromObject compares by identity, and destroyItem removes it.
 */
package adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.onboarding.StoriesListener
import kz.lorvenia.tengrinewskotlin.data.model.OnboardingModel

/**
 * One full-screen image per story.
 */
class StoriesPagerAdapter(
    private val stories: List<OnboardingModel>,
    private val context: Context,
    private val listener: StoriesListener
) : PagerAdapter() {

    override fun getCount(): Int = stories.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
            // position lies within 0 until stories.size, the count getCount reports.
            setImageResource(stories[position].imageDrawable)
        }
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
