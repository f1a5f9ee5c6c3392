/*
 * One tab-selection callback is shared by several screens, and kind decides both how target is
 * cast and what happens. Kinds 0 and 1, and any kind above 4 or below 0, report the selected
 * page's metric event for the discussion, for-you or profile screen. Kinds 2 and 3 move a pager to
 * the value of tab.d, and kind 4 restyles the home screen for the chosen page. The reporting
 * branches fall back to index 0 when tab is null.
 */
package app.discussion.ui

import G.a_2
import G.b_2
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import app.ui.animation.StatusColorAnimator
import app.home2.LogoFadeRunnable
import app.util.AndroidUtils
import com.google.android.material.tabs.TabLayout
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment
import l3.d_2
import l3.g_2

class TabSelectedListener(val kind: Int, val target: Any) : d_2 {

    override fun a(tab: g_2?) {
        when (kind) {
            0 -> {
                val pageType: PageType = (target as DiscussionFragment).viewModel.pageTypes()[tab?.d ?: 0]
                AndroidUtils.reportEvent(pageType.menuMetricEvent)
            }

            1 -> {
                val pageType: PageType = (target as ForYouFragment).feedViewModel.pageTypes[tab?.d ?: 0]
                AndroidUtils.reportEvent(pageType.menuMetricEvent)
            }

            // Kinds 2 and 3 use the non-null assertion, so a null tab throws NullPointerException
            // here instead of falling back to page 0.
            2 -> (target as ViewPager).setCurrentItem(tab!!.d)
            3 -> (target as ViewPager2).b(tab!!.d, true)
            4 -> {
                val fragment = target as HomeFragment
                val index = tab?.d ?: 0
                val pageType = fragment.homeViewModel.pageTypes[index]
                fragment.homeViewModel.selectedType = pageType
                val activePageType = pageType
                val binding = fragment.binding
                // Both icons fade to alpha 0.2 over 100 ms. Each end action receives the binding,
                // the selected page type, and 0 or 1 for the icon it was started from.
                binding.firstIcon.animate().alpha(0.2f)
                    .setDuration(100L)
                    .withEndAction(LogoFadeRunnable(binding, activePageType, 0))
                    .start()
                binding.secondIcon.animate().alpha(0.2f)
                    .setDuration(100L)
                    .withEndAction(LogoFadeRunnable(binding, activePageType, 1))
                    .start()
                // Six page types have their own tab background drawable; every other type,
                // including those of other screens, gets background_tabs.
                val postPeroid = when (activePageType) {
                    PageType.Life -> R.drawable.background_tabs_life
                    PageType.Education -> R.drawable.background_tabs_education
                    PageType.Auto -> R.drawable.background_tabs_auto
                    PageType.Sport -> R.drawable.background_tabs_sport
                    PageType.Guide -> R.drawable.background_tabs_guide
                    PageType.Travel -> R.drawable.background_tabs_travel
                    else -> R.drawable.background_tabs
                }
                tab?.g?.setBackground(a_2.b(fragment.P(), postPeroid))
                binding.tabLayout.setTabTextColors(
                    TabLayout.g(
                        b_2.a(fragment.P(), R.color.white_90),
                        b_2.a(fragment.P(), activePageType.color)
                    )
                )
                val activity = fragment.g()
                if (activity != null) {
                    activity.window.addFlags(Int.MIN_VALUE)
                }
                // If the container's tag parses as an integer, it is used as the colour resource
                // to animate from. For example, a null tag becomes "", toIntOrNull gives null, and
                // the animation starts from R.color.tennis_clay. A non-numeric tag takes the same
                // fallback.
                val tagRaw = binding.container.tag
                val tagStr = (if (tagRaw != null) tagRaw.toString() else "")?.toString()
                val previousColorRes = if (tagStr != null) tagStr.toIntOrNull() else null
                val fromColor = b_2.a(
                    fragment.P(),
                    previousColorRes ?: R.color.tennis_clay
                )
                val toColor = b_2.a(
                    fragment.P(),
                    activePageType.color
                )
                // The ArgbEvaluator blends the two resolved colour ints over 200 ms with no delay.
                // StatusColorAnimator is built with the fragment, 1 and the page type, and it
                // receives every animation frame.
                val animator = ValueAnimator.ofObject(ArgbEvaluator(), fromColor, toColor)
                animator.addUpdateListener(StatusColorAnimator(fragment, 1, activePageType))
                animator.setDuration(200L).setStartDelay(0L)
                animator.start()
                AndroidUtils.reportEvent(activePageType.menuMetricEvent)
            }

            else -> {
                val fragment = target as ProfileFragment
                val pageType = fragment.viewModel
                    .pageTypes[tab?.d ?: 0]
                AndroidUtils.reportEvent(pageType.menuMetricEvent)
                // Profile pages report their metric first, then load the URL from their analytics
                // event into the web view.
                val url = pageType.analyticsEvent.url
                fragment.binding.webView.loadUrl(url)
            }
        }
    }
}
