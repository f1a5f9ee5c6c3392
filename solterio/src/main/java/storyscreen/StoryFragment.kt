/*
 * Shows one story's items inside StoryDisplayActivity's pager. Each page's current item index
 * lives in StoryDisplayActivity.sparseCounts, and taps move that index one step. show() either
 * displays the item or, past either end, asks the activity through StoryNavigationListener to
 * change story. Each displayed item's id is added to the "viewedStories" set in the "TENGRI"
 * preferences.
 */
package storyscreen

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.VideoView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import kz.ralravia.R
import ru.solterio.ralravia.stories.StoryDisplayActivity
import storydata.Story

/**
 * One story's page: its items one at a time (tap right for the next, left for the previous; past either end the
 * activity moves to the next or previous story). The item shown is kept per page in
 * StoryDisplayActivity.sparseCounts; each item shown is stored as viewed in "viewedStories" (HomeFragment reads it).
 */
class StoryFragment : Fragment(R.layout.fragment_story) {
    /**
     * Read from the arguments that newInstance sets. The !! throws if the fragment was made
     * without them.
     */
    private val story: Story get() = requireArguments().getParcelable("story")!!
    private val page: Int get() = requireArguments().getInt("page")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.story_next).setOnClickListener { show(StoryDisplayActivity.sparseCounts.get(page) + 1) }
        view.findViewById<View>(R.id.story_prev).setOnClickListener { show(StoryDisplayActivity.sparseCounts.get(page) - 1) }
    }

    override fun onResume() {
        super.onResume()
        // Only the on-screen page resumes, because of the adapter's behavior. It shows its stored
        // item again and restarts a video from its start.
        show(StoryDisplayActivity.sparseCounts.get(page))
    }

    override fun onPause() {
        view?.findViewById<VideoView>(R.id.story_video)?.stopPlayback()
        super.onPause()
    }

    private fun show(index: Int) {
        // The hosting activity must implement StoryNavigationListener, or this cast throws.
        val listener = requireActivity() as StoryNavigationListener
        val items = story.items
        when {
            index < 0 -> listener.goToPreviousStory()
            index >= items.size -> listener.goToNextStory()
            else -> {
                // The index is stored only when it is in range, so stepping past an end keeps the
                // page's last shown item.
                StoryDisplayActivity.sparseCounts.put(page, index)
                val item = items[index]
                val prefs = requireContext().getSharedPreferences("TENGRI", Context.MODE_PRIVATE)
                // The set is copied before adding, because the set returned by getStringSet must
                // not be modified. An id that is already present leaves the set unchanged.
                prefs.edit().putStringSet("viewedStories", HashSet(prefs.getStringSet("viewedStories", emptySet())!!) + item.id.toString()).apply()
                val image = requireView().findViewById<ImageView>(R.id.story_image)
                val video = requireView().findViewById<VideoView>(R.id.story_video)
                image.visibility = if (item.isVideo()) View.INVISIBLE else View.VISIBLE
                video.visibility = if (item.isVideo()) View.VISIBLE else View.INVISIBLE
                if (item.isVideo()) {
                    val cached = PreloadStoryMediaTask.cachedFile(requireContext(), item.videoUrl!!)
                    // The cached file exists only after PreloadStoryMediaTask has renamed its
                    // finished download, so a partial file is never played. Without it, the video
                    // streams from the URL.
                    video.setVideoURI(if (cached.exists()) Uri.fromFile(cached) else Uri.parse(item.videoUrl))
                    video.start()
                } else {
                    video.stopPlayback()
                    Glide.with(this).load(item.imageUrl).into(image)
                }
            }
        }
    }

    companion object {
        fun newInstance(page: Int, story: Story) = StoryFragment().apply { arguments = bundleOf("page" to page, "story" to story) }
    }
}
