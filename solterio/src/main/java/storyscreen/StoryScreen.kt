package storyscreen

import android.animation.ValueAnimator
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kz.ralravia.R
import ru.solterio.ralravia.stories.StoryDisplayActivity
import ru.solterio.ralravia.stories.customview.FixedViewPager
import java.io.File
import java.net.URL

/** StoryDisplayActivity's base. */
abstract class StoryBaseActivity : AppCompatActivity()

/** What a story page asks of its activity when its first or last item is passed. */
interface StoryNavigationListener {
    fun goToNextStory()
    fun goToPreviousStory()
}

/** Keeps the activity's page and scroll state: animateToNextPage runs only while the pager is idle. */
class StoryPageChangeListener(private val activity: StoryDisplayActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        activity.currentPosition = position
    }

    override fun onPageScrollStateChanged(state: Int) {
        activity.scrollState = state
    }
}

/** Turns the pages as the sides of a cube (the activity's two numbers are taken as given). */
class StoryPageTransformer(first: Int, second: Int) : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.pivotX = if (position < 0) page.width.toFloat() else 0f
        page.pivotY = page.height / 2f
        page.rotationY = 90f * position
    }
}

/** Moves the pager's fake drag by the animator's steps: a page forward (to the left) or back. */
class FakeDragUpdateListener(private val activity: StoryDisplayActivity, private val forward: Boolean) :
    ValueAnimator.AnimatorUpdateListener {
    private var last = 0

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Int
        val pager = activity.findCachedView(R.id.viewPager) as FixedViewPager
        if (pager.isFakeDragging) pager.fakeDragBy(((if (forward) -1 else 1) * (value - last)).toFloat())
        last = value
    }
}

/** Fetches a story video into the cache ahead of its page (StoryFragment plays the cached copy when there is one). */
class PreloadStoryMediaTask(private val url: String, private val activity: StoryDisplayActivity, completion: Continuation<*>?) :
    (CoroutineScope, Continuation<Unit>) -> Any? {
    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val file = cachedFile(activity, url)
        if (!file.exists()) runCatching {
            URL(url).openStream().use { input -> File(file.path + ".part").outputStream().use { input.copyTo(it) } }
            File(file.path + ".part").renameTo(file)
        }
        return Unit
    }

    companion object {
        fun cachedFile(activity: android.content.Context, url: String) = File(activity.cacheDir, "story_" + url.hashCode().toUInt())
    }
}
