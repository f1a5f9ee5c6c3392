package storypager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import storydata.Story
import storyscreen.StoryFragment

/** StoryDisplayActivity's pages: one StoryFragment per story; only the page on screen is resumed. */
class StoryFragmentAdapter(fragmentManager: FragmentManager, private val stories: List<Story>, private val startPosition: Int) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = stories.size

    override fun getItem(position: Int): Fragment = StoryFragment.newInstance(position, stories[position])
}
