package app.discussion.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.home2.LogoFadeRunnable
import app.util.AndroidUtils
import com.google.android.material.tabs.TabLayout
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment

/**
 * The kind decides what target must be. A target that does not match its kind throws
 * ClassCastException at the cast.
 */
class TabSelectedListener(val kind: Int, val target: Any) : TabLayout.OnTabSelectedListener {

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab?) {
        when (kind) {
            0 -> {
                // A null tab falls back to index 0.
                val pageType: PageType = (target as DiscussionFragment).viewModel.pageTypes()[tab?.position ?: 0]
                AndroidUtils.reportEvent(pageType.menuMetricEvent)
            }

            1 -> {
                val pageType: PageType = (target as ForYouFragment).feedViewModel.pages[tab?.position ?: 0]
                AndroidUtils.reportEvent(pageType.menuMetricEvent)
            }

            // Kinds 2 and 3 force-unwrap the tab, so a null tab throws here.
            2 -> (target as ViewPager).setCurrentItem(tab!!.position)
            3 -> (target as ViewPager2).setCurrentItem(tab!!.position, true)
            4 -> {
                val fragment = target as HomeFragment
                val index = tab?.position ?: 0
                val pageType = fragment.homeViewModel.pages[index]
                fragment.homeViewModel.pageType = pageType
                val activePageType = pageType
                val binding = fragment.binding
                // Both icons fade to 0.2 alpha over 100 ms. Each end action gets the new page type
                // and its own icon index, 0 or 1.
                binding.firstImage.animate().alpha(0.2f)
                    .setDuration(100L)
                    .withEndAction(LogoFadeRunnable(binding, activePageType, 0))
                    .start()
                binding.secondImage.animate().alpha(0.2f)
                    .setDuration(100L)
                    .withEndAction(LogoFadeRunnable(binding, activePageType, 1))
                    .start()
                // Page types without a dedicated background use the default drawable.
                val postPeroid = when (activePageType) {
                    PageType.Life -> R.drawable.background_tabs_life
                    PageType.Education -> R.drawable.background_tabs_education
                    PageType.Auto -> R.drawable.background_tabs_auto
                    PageType.Sport -> R.drawable.background_tabs_sport
                    PageType.Guide -> R.drawable.background_tabs_guide
                    PageType.Travel -> R.drawable.background_tabs_travel
                    else -> R.drawable.background_tabs
                }
                tab?.view?.setBackground(ContextCompat.getDrawable(fragment.requireContext(), postPeroid))
                binding.tabLayout.setTabTextColors(
                    ContextCompat.getColor(fragment.requireContext(), R.color.white_90),
                    ContextCompat.getColor(fragment.requireContext(), activePageType.color)
                )
                val activity = fragment.activity
                if (activity != null) {
                    activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                }
                // The container tag is parsed as the colour resource to animate from. A missing or
                // non-numeric tag starts the animation from tennis_clay.
                val tagRaw = binding.container.tag
                val tagStr = (if (tagRaw != null) tagRaw.toString() else "")?.toString()
                val previousColorRes = if (tagStr != null) tagStr.toIntOrNull() else null
                val fromColor = ContextCompat.getColor(
                    fragment.requireContext(),
                    previousColorRes ?: R.color.tennis_clay
                )
                val toColor = ContextCompat.getColor(
                    fragment.requireContext(),
                    activePageType.color
                )
                // ArgbEvaluator blends each colour channel separately over 200 ms, with no delay.
                val animator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor)
                // Each frame paints the status bar and the container; the tag keeps the colour
                // reached for the next animation.
                animator.addUpdateListener {
                    val color = it.animatedValue as Int
                    fragment.activity?.window?.statusBarColor = color
                    binding.container.setBackgroundColor(color)
                }
                binding.container.tag = activePageType.color
                animator.setDuration(200L).setStartDelay(0L)
                animator.start()
                // The metric is reported only after every animation has been started.
                AndroidUtils.reportEvent(activePageType.menuMetricEvent)
            }

            else -> {
                // Any kind other than 0 to 4 treats target as a ProfileFragment.
                val fragment = target as ProfileFragment
                val pageType = fragment.viewModel
                    .pageTypes[tab?.position ?: 0]
                AndroidUtils.reportEvent(pageType.menuMetricEvent)
                val url = pageType.analyticsEvent.url
                // The web view loads the URL of the selected page type's analytics event.
                fragment.binding.webView.loadUrl(url)
            }
        }
    }
}
