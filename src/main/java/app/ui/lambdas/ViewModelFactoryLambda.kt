package app.ui.lambdas

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import cities.CitiesLazyProvider
import app.comments.CommentsViewModel
import editprofile.EditProfileLambda
import profile.editor.FavoritesViewModel
import comments.ui.CommentsFragment2
import comments.ui.CommentsLazyProvider
import comments.ui.ProfileFragment2
import comments.ui.ProfileLazyProvider
import helpers.KoinHelper
import app.home.HomeViewModel
import jobs.JobDetailsLazyProvider
import jobs.JobsLazyProvider
import jobs.NewsViewModel
import kz.lorvenia.tengrinewskotlin.ui.home.news.NewsFragment
import kz.lorvenia.tengrinewskotlin.ui.main_container.MainContainerFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.cities.CitiesBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.jobs.JobDetailsFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.jobs.JobsFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.notification.NotificationsFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.press_release.PressReleaseFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.edit_profile.EditProfileFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.saved.HistoryNewsFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.saved.SavedNewsFragment
import app.ui.listeners2.MainContainerLazyProvider
import menu.MenuLazyProvider
import menucontainer.AuthViewModel
import menucontainer.MenuContainerLazyProvider
import notifications.NotificationsLazyProvider
import notifications.NotificationsViewModel
import press.release.news.PressReleaseLambda
import pressrelease.PressReleaseViewModel
import profile.screen.ProfileLambda
import profile.screen.ProfileViewModel
import s0.i_2
import s0.k
import app.news.observers.HistoryNewsIndexedLambda
import app.news.observers.SavedNewsIndexedLambda
import app.news.observers.StateViewModel
import viewmodels.ViewModelFactory

/**
 * Each caseIndex selects one view model request: the class to create, whose ViewModelStore holds
 * it, and the owner fragment that supplies the creation extras and the Koin scope. owner and
 * source are stored untyped, so every branch casts them. A caseIndex paired with the wrong owner
 * or source type throws ClassCastException only when invoke runs, not at construction.
 */
class ViewModelFactoryLambda : Function0<Any?> {
    val caseIndex: Int
    val owner: Any
    val source: Any

    /**
     * caseIndex is taken as given. Any value outside 0 to 24 falls to the last branch, which needs
     * a SavedNewsFragment owner and a SavedNewsIndexedLambda source.
     */
    constructor(owner: Fragment, source: Function0<*>, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.owner = owner
        this.source = source
    }

    /**
     * Always sets caseIndex to 7. The Boolean only tells this constructor apart from the other one
     * and is never read.
     */
    constructor(owner: k, source: i_2, dummy: Boolean) {
        caseIndex = 7
        this.owner = owner
        this.source = source
    }

    /**
     * The chosen ViewModelStore decides sharing. The activity's store gives every fragment in that
     * activity the same HomeViewModel. A fragment's own store gives an instance that lasts only as
     * long as that fragment. A parent fragment's store is shared by its children.
     */
    override fun invoke(): Any? =
        when (caseIndex) {
            // requireActivity throws IllegalStateException if the fragment is not attached, so
            // this must run after attachment.
            0 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (source as NewsFragmentLambda).fragment.requireActivity().viewModelStore,
                    (owner as NewsFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as NewsFragment),
                )
            // Unlike case 0, this uses the NewsFragment's own store, so NotificationViewModel is
            // not shared with other fragments.
            1 ->
                ViewModelFactory.create(
                    NotificationViewModel::class,
                    (source as NewsFragmentLambda).fragment.viewModelStore,
                    (owner as NewsFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as NewsFragment),
                )
            2 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (source as MainContainerLazyProvider).fragment.requireActivity().viewModelStore,
                    (owner as MainContainerFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as MainContainerFragment),
                )
            3 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (source as MenuContainerLazyProvider).fragment.requireActivity().viewModelStore,
                    (owner as MenuContainerFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as MenuContainerFragment),
                )
            4 ->
                ViewModelFactory.create(
                    AuthViewModel::class,
                    (source as MenuContainerLazyProvider).fragment.viewModelStore,
                    (owner as MenuContainerFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as MenuContainerFragment),
                )
            // Here the store comes from calling the provider, whose result must implement
            // ViewModelStoreOwner or the cast throws.
            5 ->
                ViewModelFactory.create(
                    AuthViewModel::class,
                    ((source as MenuLazyProvider)
                        .invoke() as ViewModelStoreOwner).viewModelStore,
                    (owner as MenuFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as MenuFragment),
                )
            6 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (source as MenuLazyProvider).fragment.requireActivity().viewModelStore,
                    (owner as MenuFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as MenuFragment),
                )
            // This is the only branch that returns Unit instead of a view model. It expects the k
            // owner and i_2 source that the second constructor's parameter types guarantee.
            7 -> {
                (owner as k).e(source as i_2)
                Unit
            }
            8 ->
                ViewModelFactory.create(
                    AuthViewModel::class,
                    ((source as CitiesLazyProvider)
                        .invoke() as ViewModelStoreOwner).viewModelStore,
                    (owner as CitiesBottomFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as CitiesBottomFragment),
                )
            // requireParentFragment throws if the fragment is not nested. The view model is shared
            // with other children of that parent, such as JobsFragment in case 10 when both sit
            // under the same parent.
            9 ->
                ViewModelFactory.create(
                    NewsViewModel::class,
                    (source as JobDetailsLazyProvider).fragment.requireParentFragment().viewModelStore,
                    (owner as JobDetailsFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as JobDetailsFragment),
                )
            10 ->
                ViewModelFactory.create(
                    NewsViewModel::class,
                    (source as JobsLazyProvider).fragment.requireParentFragment().viewModelStore,
                    (owner as JobsFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as JobsFragment),
                )
            11 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (source as NotificationsLazyProvider).fragment.requireActivity().viewModelStore,
                    (owner as NotificationsFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as NotificationsFragment),
                )
            12 ->
                ViewModelFactory.create(
                    NotificationsViewModel::class,
                    (source as NotificationsLazyProvider).fragment.viewModelStore,
                    (owner as NotificationsFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as NotificationsFragment),
                )
            13 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (source as PressReleaseLambda).fragment.requireActivity().viewModelStore,
                    (owner as PressReleaseFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as PressReleaseFragment),
                )
            14 ->
                ViewModelFactory.create(
                    PressReleaseViewModel::class,
                    (source as PressReleaseLambda).fragment.viewModelStore,
                    (owner as PressReleaseFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as PressReleaseFragment),
                )
            15 ->
                ViewModelFactory.create(
                    ProfileViewModel::class,
                    (source as ProfileLambda).fragment.viewModelStore,
                    (owner as ProfileFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as ProfileFragment),
                )
            16 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (source as ProfileLambda).fragment.requireActivity().viewModelStore,
                    (owner as ProfileFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as ProfileFragment),
                )
            17 ->
                ViewModelFactory.create(
                    CommentsViewModel::class,
                    (source as CommentsLazyProvider).fragment.viewModelStore,
                    (owner as CommentsFragment2).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as CommentsFragment2),
                )
            18 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (source as CommentsLazyProvider).fragment.requireActivity().viewModelStore,
                    (owner as CommentsFragment2).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as CommentsFragment2),
                )
            19 ->
                ViewModelFactory.create(
                    CommentsViewModel::class,
                    (source as ProfileLazyProvider).fragment.viewModelStore,
                    (owner as ProfileFragment2).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as ProfileFragment2),
                )
            20 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (source as ProfileLazyProvider).fragment.requireActivity().viewModelStore,
                    (owner as ProfileFragment2).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as ProfileFragment2),
                )
            21 ->
                ViewModelFactory.create(
                    FavoritesViewModel::class,
                    (source as EditProfileLambda).fragment.viewModelStore,
                    (owner as EditProfileFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as EditProfileFragment),
                )
            22 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (source as HistoryNewsIndexedLambda).fragment.requireActivity().viewModelStore,
                    (owner as HistoryNewsFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as HistoryNewsFragment),
                )
            // StateViewModel comes from the source fragment's own store, as in the last branch for
            // saved news, so it is not shared through the activity.
            23 ->
                ViewModelFactory.create(
                    StateViewModel::class,
                    (source as HistoryNewsIndexedLambda).fragment.viewModelStore,
                    (owner as HistoryNewsFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as HistoryNewsFragment),
                )
            24 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (source as SavedNewsIndexedLambda).fragment.requireActivity().viewModelStore,
                    (owner as SavedNewsFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as SavedNewsFragment),
                )
            else ->
                ViewModelFactory.create(
                    StateViewModel::class,
                    (source as SavedNewsIndexedLambda).fragment.viewModelStore,
                    (owner as SavedNewsFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner as SavedNewsFragment),
                )
        }
}
