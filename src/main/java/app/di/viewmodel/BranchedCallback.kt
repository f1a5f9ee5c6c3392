package app.di.viewmodel

import android.app.Notification
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.home.LoadUserDataJob
import app.evrirel.EvriRelFragment
import app.ui.binding.RequestHolder
import com.google.android.gms.internal.measurement.e1_2
import dialog.DialogState
import events.ErrorEvent
import events.EventHolder
import futures.FutureHolder
import gallery.GalleryState
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference
import jobs.FlowCollectorAction
import k5.X_2
import k5.d0_2
import k5.g_2
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.LocalNotificationsModel
import kz.lorvenia.tengrinewskotlin.ui.auth.AuthFragment
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.cities.CitiesBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.SettingsFragment
import navigator.EntryFactory
import navigator.EntryWrapper
import navstack.NavEntry
import paging.LoadStateNotifier
import paging.LoadStates
import paging.LoadingState
import paging.StateChannel
import presenter.DialogPresenter
import profile.editor.AvatarAdapter
import session.SessionHolder

// One callback class for several behaviours; [branch] picks the behaviour, [owner] is what it acts on.
class BranchedCallback(val branch: Int, val owner: Any?) : (Any?) -> Any? {
    /**
     * Each branch casts owner and value to the types it needs, so pairing a branch with the wrong
     * owner throws ClassCastException. Branches 1, 2, 5 and 16 return a value; the rest return
     * Unit.
     */
    override fun invoke(value: Any?): Any? {
        return when (branch) {
            0 -> {
                (owner as SettingsFragment).findNavController().popBackStack()
                Unit
            }
            // The inner callback must take a Notification and return a Boolean, as branch 2 does.
            1 -> (owner as BranchedCallback).invoke(value as Notification) as Boolean
            2 -> {
                val notification = value as Notification
                val extras = notification.extras
                // Matches when the notification text equals the model id as text, e.g. id 42
                // matches "42"; missing extras or text never match.
                extras?.getCharSequence("android.text") == (owner as LocalNotificationsModel).id.toString()
            }
            3 -> {
                var position = (value as Number).toInt()
                // A null listener leaves the counter untouched; a listener of another type throws.
                val gallery = ((owner as DialogPresenter).state as DialogState).listener as GalleryState?
                if (gallery != null) {
                    val fragment = gallery.fragment as NewsDetailFragment
                    val galleryArray = gallery.galleryArray as ArrayList<*>
                    // Position is zero-based but the counter is one-based: position 0 of 5 images
                    // shows "1/5".
                    position++
                    val holder = fragment.galleryHolder
                    if (holder != null) {
                        val count = position.toString() + "/" + galleryArray.size
                        val binding = holder.binding
                        (binding.counter as TextView).text = count
                        (binding.closeButton as ImageButton).setOnClickListener(BranchedClickListener(9, holder))
                    }
                }
                Unit
            }
            4 -> {
                // Any value other than true, including null, is handled as a failure.
                val success = value == true
                val fragment = owner as AuthFragment
                if (success) {
                    val homeViewModel = fragment.homeViewModel
                    val token = fragment.authViewModel.token
                    // User data loads only with a non-empty token, but home is enabled either way.
                    if (token.length > 0) {
                        homeViewModel.viewModelScope.launch(block = LoadUserDataJob(homeViewModel, token, null))
                    }
                    fragment.homeViewModel.isEnabled = true
                    fragment.dismiss()
                } else {
                    fragment.dismiss()
                }
                // The auth form is cleared after both outcomes, so reopening starts empty.
                val authViewModel = fragment.authViewModel
                authViewModel.loading = false
                authViewModel.sending = false
                authViewModel.token = ""
                authViewModel.phone = ""
                authViewModel.name = ""
                Unit
            }
            // A collection that contains itself prints a placeholder instead of recursing without
            // end.
            5 -> if (value === owner) "(this Collection)" else value.toString()
            6 -> {
                val error = value as Throwable?
                val holder = owner as FutureHolder
                // A null error means normal completion, and the future must already be done;
                // otherwise require throws.
                if (error == null) {
                    require(holder.future.isDone)
                } else if (error is CancellationException) {
                    holder.future.cancel(true)
                } else {
                    // One level of wrapping is removed so the underlying cause is reported; an
                    // error without a cause is reported as is.
                    holder.future.fail(error.cause ?: error)
                }
                Unit
            }
            7 -> {
                val error = value as Throwable?
                val holder = owner as EventHolder
                if (error != null) {
                    holder.state.update(ErrorEvent(error))
                }
                // The source is closed only if it was already created, so completion never creates
                // it just to close it.
                if (holder.source.isInitialized()) {
                    holder.source.value.close()
                }
                Unit
            }
            8 -> {
                val fragment = owner as DiscussionFragment
                // With no child entries, back switches to the News page instead of popping the
                // outer stack.
                if (fragment.childFragmentManager.backStackEntryCount == 0) {
                    fragment.homeViewModel.selectPage(PageType.News)
                } else {
                    fragment.findNavController().popBackStack()
                }
                Unit
            }
            9 -> {
                val loadStates = value as LoadStates
                val isLoading = loadStates.source.refresh is LoadingState
                val fragment = owner as EvriRelFragment
                // A non-refreshable list swaps in a full-screen progress view, while a refreshable
                // one shows only the swipe spinner.
                if (!fragment.viewModel.refreshable) {
                    fragment.binding.progress.visibility = if (isLoading) View.VISIBLE else View.GONE
                    fragment.binding.refreshLayout.visibility = if (!isLoading) View.VISIBLE else View.GONE
                } else {
                    fragment.binding.refreshLayout.isRefreshing = isLoading
                }
                e1_2.g(fragment.adapter, loadStates)
                Unit
            }
            10 -> {
                val fragment = owner as ForYouFragment
                if (fragment.childFragmentManager.backStackEntryCount == 0) {
                    fragment.homeViewModel.selectPage(PageType.News)
                } else {
                    fragment.findNavController().popBackStack()
                }
                Unit
            }
            11 -> {
                (owner as g_2).f(Unit)
                Unit
            }
            12 -> {
                val job: d0_2 = owner as X_2
                if (job.a()) {
                    job.t(FlowCollectorAction(job))
                }
                Unit
            }
            13 -> {
                val fragment = owner as MenuContainerFragment
                val navHostFragment = fragment.navHostFragment
                if (navHostFragment.isVisible && fragment.navHostFragment.childFragmentManager.backStackEntryCount == 0) {
                    fragment.homeViewModel.selectPage(PageType.News)
                } else {
                    fragment.navController.popBackStack()
                }
                Unit
            }
            14 -> {
                (owner as SessionHolder).clear()
                Unit
            }
            15 -> {
                (owner as CitiesBottomFragment).dismissSheet()
                Unit
            }
            16 -> EntryWrapper(owner as EntryFactory, value as NavEntry)
            17 -> {
                val loadStates = value as LoadStates
                val notifier = owner as LoadStateNotifier
                // With no post pending, listeners run at once on the calling thread.
                if (!(notifier.postPending.value as Boolean)) {
                    for (listener in notifier.listeners as CopyOnWriteArrayList<(Any?) -> Any?>) {
                        listener(loadStates)
                    }
                } else {
                    // Hand the state over to the handler instead of notifying listeners right away
                    val handler = notifier.handler
                    val runnable = notifier.dispatchRunnable
                    // Removing the queued run first keeps at most one in the handler queue, and
                    // the reference holds only the last state set.
                    handler.removeCallbacks(runnable)
                    (runnable.pendingState as AtomicReference<Any?>).set(loadStates)
                    handler.post(runnable)
                }
                Unit
            }
            18 -> {
                (owner as RequestHolder).key.update(null)
                Unit
            }
            19 -> {
                (owner as StateChannel).channel.finish(null, false)
                Unit
            }
            20 -> {
                (owner as ProfileFragment).binding.notificationsButton.setShowNotificationDot(value as Boolean)
                Unit
            }
            else -> {
                // Every other branch number lands here. The value must be a path String, and with
                // no listener it is ignored.
                val path = value as String
                (owner as AvatarAdapter).selectionListener?.invoke(path)
                Unit
            }
        }
    }
}
