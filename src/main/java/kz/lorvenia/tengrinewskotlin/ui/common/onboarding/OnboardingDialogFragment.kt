/*
 * Shows a transparent full-screen dialog of five onboarding images paged in a ViewPager, with a
 * StoriesProgressView timing each story. When a story's progress finishes, nextStory advances both
 * the pager and the progress position; past the last story it emits Passed to the shared
 * HomeViewModel and dismisses. PullDismissLayout forwards pulls and touches here: a pull dismiss
 * closes the dialog, a press pauses progress, and a release either navigates or resumes. The
 * currentStory index is shared by nextStory and onTouchReleased, and onPause/onResume pause and
 * resume progress across lifecycle changes.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.onboarding

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.home.HomeViewModel
import app.onboarding.StoriesListener
import pulldismiss.PullDismissListener
import touch.TouchCallbacks
import onboarding.StoryTouchBlocker
import adapter.StoriesPagerAdapter
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.OnboardingType
import kz.lorvenia.tengrinewskotlin.data.model.OnboardingModel
import kz.lorvenia.tengrinewskotlin.ui.common.onboarding.story_view.customviews.PullDismissLayout
import kz.lorvenia.tengrinewskotlin.ui.common.onboarding.story_view.progress.StoriesProgressView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OnboardingDialogFragment : DialogFragment(), PullDismissListener, StoriesListener,
    TouchCallbacks {

    private val closeButton by lazy { requireView().findViewById<ImageButton>(R.id.close_button) }
    /**
     * Set on pause so that only an onResume following a pause resumes the progress bars.
     */
    private var wasPaused = false
    private val stories = arrayListOf(
        OnboardingModel(R.drawable.onb1),
        OnboardingModel(R.drawable.onb2),
        OnboardingModel(R.drawable.onb3),
        OnboardingModel(R.drawable.onb4),
        OnboardingModel(R.drawable.onb5),
    )
    val preferences: HomeViewModel by sharedViewModel()
    private val progressView by lazy { requireView().findViewById<StoriesProgressView>(R.id.progressView) }
    private val pager by lazy { requireView().findViewById<ViewPager>(R.id.pager) }
    /**
     * Zero-based index of the shown story, kept in step with the pager item and the progress
     * position.
     */
    private var currentStory = 0
    private var screenWidth = 0
    private var screenHeight = 0
    private var isTouching = false
    /**
     * Duration of each story in milliseconds, passed to the progress view in setupStories.
     */
    private val storyDuration = 6000L
    private var touchX = 0f
    private var touchY = 0f
    /**
     * Set by onDurationTimeMillis and compared against 500 ms in onTouchReleased, which resets it
     * to 0 after every release.
     */
    private var touchDuration = 0L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val dm = DisplayMetrics()
        // The screen size is read once here and later used to split taps into left and right
        // halves and to find the top fifth.
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels

        view.findViewById<PullDismissLayout>(R.id.pullToDismiss).setListener(this)
        view.findViewById<PullDismissLayout>(R.id.pullToDismiss).setmTouchCallbacks(this)
        progressView.setStoriesListener(this)

        pager.setOnTouchListener(StoryTouchBlocker())

        closeButton.setOnClickListener {
            dismiss()
        }

        setupStories()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_onboarding_layout, container)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and uses non-null assertions, so a dialog with a window must exist
        // at this point.
        val params = dialog!!.window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = params
        if (wasPaused) {
            wasPaused = false
            requireActivity().runOnUiThread {
                progressView.resume()
            }
        }
    }

    override fun onDestroyView() {
        stories.clear()
        for (counter in progressView.progressBars) {
            // Clearing the listener before cancel keeps the cancelled animation from reporting its
            // end back to the progress view.
            counter.progressAnimation?.apply {
                setAnimationListener(null)
                counter.progressAnimation!!.cancel()
                counter.progressAnimation = null
            }
        }
        super.onDestroyView()
    }

    override fun onPause() {
        wasPaused = true
        context ?: return
        requireActivity().runOnUiThread {
            progressView.pause()
        }
        super.onPause()
    }

    override fun onStoryStarted() {
    }

    override fun onStoryFinished() {
        nextStory()
    }

    override fun onPullStart() {
    }

    override fun onPull(progress: Float) {
    }

    override fun onDismiss() {
        dismiss()
    }

    override fun onPullCancel() {
    }

    override fun onShowPress(x: Float, y: Float) {
        progressView.pause()
    }

    override fun onLongPress(
        x: Float,
        y: Float,
        duration: Long
    ) {
    }

    override fun onDown(x: Float, y: Float) {
        progressView.pause()
    }

    override fun onUp(x: Float, y: Float, duration: Long) {
        onTouchReleased()
    }

    override fun onSingleTapUp(x: Float, y: Float) {
        // onTouchReleased navigates only when this has set isTouching since the last release;
        // otherwise the release just resumes progress.
        isTouching = true
        touchX = x
        touchY = y
    }

    override fun onDurationTimeMillis(duration: Long) {
        touchDuration = duration
    }

    fun nextStory() {
        currentStory++
        if (currentStory >= stories.size) {
            preferences.emitOnboarding(OnboardingType.Passed)
            dismiss()
        } else {
            pager.setCurrentItem(currentStory, false)
            progressView.setStoryPosition(currentStory)
        }

    }

    private fun setupStories() {
        progressView.setStoriesCount(stories.size)
        progressView.setStoryDuration(storyDuration)
        val adapter = StoriesPagerAdapter(stories, requireContext(), this)
        pager.adapter = adapter
    }

    // A short tap below the top fifth steps back on the left half and forward on the right half.
    fun onTouchReleased() {
        if (isTouching && touchDuration < 500) {
            isTouching = false
            // Example with screenHeight 2000: a touchY of 500 gives 1500 <= 1600 and navigates,
            // while a touchY of 300 gives 1700 and only resumes.
            if ((screenHeight - touchY).toInt().toDouble() <= screenHeight * 0.8) {
                if (touchX.toInt() <= screenWidth / 2) {
                    currentStory--
                    if (currentStory < 0) {
                        currentStory = 0
                        setupStories()
                    } else {
                        pager.setCurrentItem(currentStory, false)
                        val view = progressView
                        val bars = view.progressBars
                        // This cancels bar animations from view.current - 1 down to the new index.
                        // For example, with current 3 and currentStory now 1, bars 2 and 1 are
                        // cleared, and bar 1 is then restarted.
                        for (index in view.current - 1 downTo currentStory) {
                            val bar = bars[index]
                            bar.progressAnimation?.apply {
                                setAnimationListener(null)
                                bar.progressAnimation!!.cancel()
                                bar.progressAnimation = null
                            }
                        }
                        bars[currentStory].startProgress()
                    }
                } else {
                    nextStory()
                }
            } else {
                progressView.resume()
            }
        } else {
            isTouching = false
            progressView.resume()
        }
        touchDuration = 0L
    }

}
