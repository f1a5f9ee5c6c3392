/*
 * Reacts to navigation destination changes in one of two ways, fixed at construction. With kind 0
 * it hides the bottom navigation bar on the video container destination and otherwise brings it
 * back if hidden. With any other kind it maps each known destination to a layout state, an
 * optional openUrl call with an AnalyticsEventType, and a toolbar title on the menu container
 * fragment. The controller calls onDestinationChanged on every change, so each branch has to set
 * up the whole UI state for its destination.
 */
package app.ui.listeners2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.AnalyticsEventType
import app.ui.binding.BottomNavPagerBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment

/**
 * kind picks the branch: 0 expects owner to be a BottomNavPagerBinding, any other value a
 * MenuContainerFragment. A mismatched owner fails with ClassCastException.
 */
class DestinationChangeListener(
    private val kind: Int,
    private val owner: Any
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        when (kind) {
            0 -> {
                val binding = owner as BottomNavPagerBinding
                val id = destination.id
                val bottom_nav = binding.bottomNav
                if (id == R.id.videoContainerFragment) {
                    // Clears the listener before cancelling so that a fade-in started on an
                    // earlier change cannot finish later and set the bar back to VISIBLE after it
                    // was hidden here.
                    bottom_nav.animate().setListener(null).cancel()
                    bottom_nav.visibility = View.GONE
                } else {
                    val isVisible = bottom_nav.isVisible
                    // Only a bar that is GONE or INVISIBLE starts an animation, so moving between
                    // non-video destinations while the bar shows starts nothing new.
                    if (!isVisible) {
                        val animationDuration = 500L
                        // The bar is made visible once it has faded in.
                        val listener = object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                binding.bottomNav.visibility = View.VISIBLE
                            }
                        }
                        // The bar becomes VISIBLE only when the 500 ms alpha animation ends, so it
                        // waits the full duration even when alpha is already 1.
                        bottom_nav.animate()
                            .alpha(1f)
                            .setDuration(animationDuration)
                            .setListener(listener)
                    }
                }
            }

            else -> {
                val fragment = owner as MenuContainerFragment
                val id = destination.id
                // Stays null for the root menu destination and for unknown destinations, which
                // leaves the toolbar title as it was.
                var title: String?
                // Arguments left out fall back to applyLayoutState's defaults
                when (id) {
                    // The root menu destination only turns search on and keeps every other layout
                    // default.
                    R.id.menuContainerFragment3 -> {
                        fragment.applyLayoutState(
                            showSearch = true
                        )
                        title = null
                    }

                    R.id.nav_back -> {
                        // The logo follows the view model's isEnabled value read at this change;
                        // later changes to that flag are not picked up here.
                        fragment.applyLayoutState(
                            showLogo = fragment.viewModel.isEnabled,
                            showMenu = false
                        )
                        title = fragment.getString(R.string.turboai)
                    }

                    // Four destinations call openUrl before applying the layout: special projects,
                    // vacancies, about us (with MY_PROFILE) and press releases.
                    R.id.specialProjectListFragment -> {
                        fragment.openUrl(AnalyticsEventType.MENU_SPEC_PROJECTS)
                        fragment.applyLayoutState(
                            showSearch = false,
                            showMenu = false
                        )
                        title = fragment.getString(R.string.spec_projects)
                    }

                    R.id.weatherCities -> {
                        fragment.applyLayoutState(
                            showSearch = false,
                            showMenu = false
                        )
                        title = fragment.getString(R.string.weather_single)
                    }

                    R.id.actionFavoriteFragment -> {
                        fragment.applyLayoutState(
                            showSearch = false,
                            showMenu = false
                        )
                        title = fragment.getString(R.string.text_bookmarks)
                    }

                    R.id.videoShotsFragment -> {
                        fragment.applyLayoutState(
                            showSearch = false,
                            showMenu = false
                        )
                        title = fragment.getString(R.string.text_shorts)
                    }

                    R.id.menuVacancyContainerFragment -> {
                        fragment.openUrl(AnalyticsEventType.MENU_VACANCIES)
                        fragment.applyLayoutState(
                            showSearch = false,
                            showMenu = false
                        )
                        title = fragment.getString(R.string.text_vacation)
                    }

                    R.id.actionProfileFragment -> {
                        fragment.applyLayoutState(
                            showSearch = false,
                            showMenu = false
                        )
                        title = fragment.getString(R.string.text_my_profile)
                    }

                    R.id.aboutUsFragment -> {
                        // Unlike the other branches, this one shows the menu and passes the
                        // about-menu resource id as menuItemsCount.
                        fragment.openUrl(AnalyticsEventType.MY_PROFILE)
                        fragment.applyLayoutState(
                            menuItemsCount = R.menu.menu_about,
                            showMenu = true
                        )
                        title = fragment.getString(R.string.text_about_company)
                    }

                    R.id.actionLegalDisclosureFragment2 -> {
                        fragment.openUrl(AnalyticsEventType.MENU_PRESS_RELEASES)
                        fragment.applyLayoutState(
                            showSearch = false,
                            showMenu = false
                        )
                        title = fragment.getString(R.string.press_releases)
                    }

                    else -> {
                        title = null
                    }
                }
                // A null title becomes empty and is skipped, as is a string resource that resolves
                // to empty, so only a non-empty title replaces the toolbar text.
                val notNullTitle = title ?: ""
                if (notNullTitle.isNotEmpty()) {
                    fragment.binding.toolbarTitle.setText(notNullTitle)
                }
            }
        }
    }
}
