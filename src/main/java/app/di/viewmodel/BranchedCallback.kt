/*
 * Runs one of several small callbacks chosen by an integer branch: back-press handling for several
 * fragments, notification matching, auth completion, paging load-state display, UI toggles and an
 * avatar selection hand-off. Instances can wrap one another, since branch 1 forwards to an owner
 * that is itself a BranchedCallback.
 */
package app.di.viewmodel

import android.app.Notification
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.home.loadUserData
import app.evrirel.EvriRelFragment
import app.core.showLoadError
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.LocalNotificationsModel
import kz.lorvenia.tengrinewskotlin.ui.auth.AuthFragment
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.cities.CitiesBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.SettingsFragment
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import profile.editor.AvatarAdapter

// One callback class for several behaviours; [branch] picks the behaviour, [owner] is what it acts on.
class BranchedCallback(val branch: Int, val owner: Any?) : (Any?) -> Any? {
    /**
     * Each branch casts owner and value to the types it needs, so pairing a branch with the wrong
     * owner throws ClassCastException. Branches 1, 2 and 5 return a value; the rest return
     * Unit.
     */
    override fun invoke(value: Any?): Any? {
        return when (branch) {
            0 -> {
                (owner as SettingsFragment).findNavController().popBackStack()
                Unit
            }
            // Expects the inner callback to answer with a Boolean for the notification; a null or
            // other result throws on the cast.
            1 -> (owner as BranchedCallback).invoke(value as Notification) as Boolean
            2 -> {
                val notification = value as Notification
                val extras = notification.extras
                // Matches when the notification's standard text extra equals the model id as a
                // string, e.g. id 7 matches text "7"; missing extras or text compare as null and
                // give false.
                extras?.getCharSequence("android.text") == (owner as LocalNotificationsModel).id.toString()
            }
            4 -> {
                // Any value other than Boolean true, including null, takes the failure path.
                val success = value == true
                val fragment = owner as AuthFragment
                if (success) {
                    val homeViewModel = fragment.homeViewModel
                    // The token is read into a local here, so clearing it at the end does not
                    // change what the launched load receives.
                    val token = fragment.authViewModel.token
                    if (token.length > 0) {
                        // Launched in the view model's scope so the load can continue after the
                        // fragment is dismissed.
                        homeViewModel.viewModelScope.launch { homeViewModel.loadUserData(token) }
                    }
                    fragment.homeViewModel.isEnabled = true
                    fragment.dismiss()
                } else {
                    fragment.dismiss()
                }
                // The auth state is cleared on both outcomes so a later sign-in starts empty.
                val authViewModel = fragment.authViewModel
                authViewModel.loading = false
                authViewModel.sending = false
                authViewModel.token = ""
                authViewModel.phone = ""
                authViewModel.name = ""
                Unit
            }
            // The identity check stops a collection that contains itself from calling its own
            // toString and recursing.
            5 -> if (value === owner) "(this Collection)" else value.toString()
            8 -> {
                val fragment = owner as DiscussionFragment
                // With nothing on the child back stack, back switches the page to News instead of
                // popping.
                if (fragment.childFragmentManager.backStackEntryCount == 0) {
                    fragment.dataSource.selectPage(PageType.News)
                } else {
                    fragment.findNavController().popBackStack()
                }
                Unit
            }
            9 -> {
                val loadStates = value as CombinedLoadStates
                // Only the source refresh state drives the indicators; append or prepend loading
                // leaves them unchanged.
                val isLoading = loadStates.source.refresh is LoadState.Loading
                val fragment = owner as EvriRelFragment
                // A non-refreshable list swaps in a full-screen shimmer, while a refreshable
                // one shows only the swipe spinner.
                if (!fragment.viewModel.refreshable) {
                    fragment.binding.shimmerLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
                    fragment.binding.swipeRefreshLayout.visibility = if (!isLoading) View.VISIBLE else View.GONE
                } else {
                    fragment.binding.swipeRefreshLayout.isRefreshing = isLoading
                }
                // Called for every load-state emission, whatever the loading outcome.
                showLoadError(fragment.requireContext(), loadStates)
                Unit
            }
            10 -> {
                val fragment = owner as ForYouFragment
                // Same root check as branch 8, but the page is selected on the main view model.
                if (fragment.childFragmentManager.backStackEntryCount == 0) {
                    fragment.mainViewModel.selectPage(PageType.News)
                } else {
                    fragment.findNavController().popBackStack()
                }
                Unit
            }
            13 -> {
                val fragment = owner as MenuContainerFragment
                val navHostFragment = fragment.deferredData
                // A hidden nav host always pops through handler, even when its own back stack is
                // empty.
                if (navHostFragment.isVisible && fragment.deferredData.childFragmentManager.backStackEntryCount == 0) {
                    fragment.viewModel.selectPage(PageType.News)
                } else {
                    fragment.handler.popBackStack()
                }
                Unit
            }
            15 -> {
                (owner as CitiesBottomFragment).dismiss()
                Unit
            }
            20 -> {
                (owner as ProfileFragment).binding.secondMenuButton.showNotificationDot = value as Boolean
                Unit
            }
            else -> {
                // Every branch number not matched above, such as 3, lands here and must carry a
                // String path with an AvatarAdapter owner.
                val path = value as String
                (owner as AvatarAdapter).selectionListener?.invoke(path)
                Unit
            }
        }
    }
}
