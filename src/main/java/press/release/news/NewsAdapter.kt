package press.release.news

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.di.viewmodel.MultiClickListener
import d1.AnimatorHolder
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import news.ui.BindingAdapter
import z0.b_2
import z0.k0_2

class NewsAdapter(
    config: b_2<MainNewsModel>,
    type: Int
) : BindingAdapter<MainNewsModel>(config, type) {

    var clickListener: PressReleaseObserver? = null

    override fun inflateItem(context: Context?, parent: ViewGroup, inflater: LayoutInflater?, viewType: Int): k0_2 {
        // The passed context and inflater are unused; attachToRoot is false so the list attaches
        // the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_article, parent, false)
        // Tracks which required child view is being looked up, for the error message
        var missingId = 2131296543
        // Lookups run in layout order, and missingId moves forward after each success, so the
        // error names the first required view that is absent.
        val dateView = com.bumptech.glide.d_2.j(view, 2131296543) as TextView?
        if (dateView != null) {
            missingId = 2131297191
            val titleView = com.bumptech.glide.d_2.j(view, 2131297191) as TextView?
            if (titleView != null) {
                missingId = 2131297193
                if (com.bumptech.glide.d_2.j(view, 2131297193) as LinearLayout? != null) {
                    // The third view is only checked for presence and is not handed to the holder.
                    return NewsViewHolder(AnimatorHolder(view as ConstraintLayout, dateView, titleView, 3))
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindItem(holder: k0_2?, position: Int) {
        val newsHolder = holder as NewsViewHolder
        val model = getItem(position)
        // Captured at bind time, so a later change to clickListener reaches only rows bound
        // afterwards.
        val clickListener = clickListener
        newsHolder.binding.apply {
            (title as TextView).text = model?.title
            (date as TextView).text = model?.dateStr
            (cardView as ConstraintLayout).setOnClickListener(MultiClickListener(clickListener, 19, model))
        }
    }
}
