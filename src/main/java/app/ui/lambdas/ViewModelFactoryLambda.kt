/*
 * One Function0 class serves as many lazy providers. Each instance holds an owner (a fragment or a
 * NavController), a source and a fixed case index, and invoke dispatches on that index. Most
 * branches call ViewModelFactory.create with a view model class, a ViewModelStore picked by the
 * branch, the owner's default creation extras and the owner's Koin scope. Branch 7 instead
 * detaches a destination listener. The index must match the owner's concrete type, because every
 * branch casts owner, and some also cast source, without checking.
 */
package app.ui.lambdas

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.comments.CommentsViewModel
import profile.editor.FavoritesViewModel
import comments.ui.CommentsFragment2
import comments.ui.ProfileFragment2
import app.di.KoinHelper
import app.home.HomeViewModel
import app.news.observers.WeatherCitiesViewModel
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
import ui.menu.MenuLazyProvider
import app.weather.WeatherViewModel
import menucontainer.MenuLazyProvider as MenuContainerLazyProvider
import app.fallback.FallbackViewModel
import press.release.news.PressReleaseViewModel
import profile.screen.ProfileViewModel
import androidx.navigation.NavController
import app.news.observers.StateViewModel
import app.di.factory.ViewModelFactory

/**
 * Caches nothing: each invoke call runs its branch again, calling ViewModelFactory.create or
 * removing the listener anew.
 */
class ViewModelFactoryLambda : Function0<Any?> {
    /**
     * Selects the branch in invoke. Indexes 0 to 24 have their own branches, and every other
     * value, negative ones included, falls to the final SavedNewsFragment branch.
     */
    val caseIndex: Int
    /**
     * Typed Any so one class can hold either a Fragment or a NavController. Each branch casts it
     * back to the concrete type it expects.
     */
    val owner: Any
    /**
     * Only branches 3 to 8 read it. Branches 3, 4 and 6 take a provider's fragment, 5 and 8 invoke
     * it to get a ViewModelStoreOwner, and 7 treats it as the listener to remove.
     */
    val source: Any

    /**
     * With this constructor, index 7 fails at invoke, since branch 7 casts the Fragment owner to
     * NavController.
     */
    constructor(owner: Fragment, source: Function0<*>, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.owner = owner
        this.source = source
    }

    /**
     * The Boolean is never read; it only sets this overload apart. The index is fixed at 7, so
     * invoke removes the listener.
     */
    constructor(owner: NavController, source: NavController.OnDestinationChangedListener, dummy: Boolean) {
        caseIndex = 7
        this.owner = owner
        this.source = source
    }

    /**
     * Returns the created view model as Any?, or Unit from branch 7, so callers cast to the type
     * their index builds. Branches using requireActivity or requireParentFragment throw
     * IllegalStateException when the fragment is detached or has no parent.
     */
    override fun invoke(): Any? =
        when (caseIndex) {
            // HomeViewModel gets the activity's store while extras and scope come from the
            // fragment. Branches 2, 3, 6, 11, 13, 16, 18, 20, 22 and 24 follow the same pattern,
            // so all of them pass the same activity store.
            0 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (owner as NewsFragment).requireActivity().viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            // Unlike branch 0, the same NewsFragment passes its own store here, for
            // NotificationViewModel.
            1 ->
                ViewModelFactory.create(
                    NotificationViewModel::class,
                    (owner as NewsFragment).viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            2 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (owner as MainContainerFragment).requireActivity().viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            // The store comes from the provider's fragment held in source, while extras and scope
            // come from the MenuContainerFragment owner, so two different fragments may be
            // involved.
            3 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (source as MenuContainerLazyProvider).fragment.requireActivity().viewModelStore,
                    (owner as MenuContainerFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            // Same split as branch 3, but with that provider fragment's own store instead of its
            // activity's, for WeatherViewModel.
            4 ->
                ViewModelFactory.create(
                    WeatherViewModel::class,
                    (source as MenuContainerLazyProvider).fragment.viewModelStore,
                    (owner as MenuContainerFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            // Calls the provider at invoke time to get the store owner. A result that is not a
            // ViewModelStoreOwner makes the cast throw.
            5 ->
                ViewModelFactory.create(
                    WeatherViewModel::class,
                    ((source as MenuLazyProvider)
                        .invoke() as ViewModelStoreOwner).viewModelStore,
                    (owner as MenuFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            // Same split as branch 3, with the menu provider and a MenuFragment owner.
            6 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (source as MenuLazyProvider).fragment.requireActivity().viewModelStore,
                    (owner as MenuFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            // This is the only branch that returns Unit instead of a view model. It expects the NavController
            // owner and listener source that the second constructor's parameter types guarantee.
            7 -> {
                (owner as NavController).removeOnDestinationChangedListener(source as NavController.OnDestinationChangedListener)
                Unit
            }
            // Source is only known as a Function0 here. Whatever it returns is cast to
            // ViewModelStoreOwner, so any other result fails at this call.
            8 ->
                ViewModelFactory.create(
                    WeatherViewModel::class,
                    ((source as Function0<*>)
                        .invoke() as ViewModelStoreOwner).viewModelStore,
                    (owner as CitiesBottomFragment).defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            // Uses the parent fragment's store, so child fragments under one parent pass the same
            // store. Branch 10 does the same for JobsFragment.
            9 ->
                ViewModelFactory.create(
                    WeatherCitiesViewModel::class,
                    (owner as JobDetailsFragment).requireParentFragment().viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            10 ->
                ViewModelFactory.create(
                    WeatherCitiesViewModel::class,
                    (owner as JobsFragment).requireParentFragment().viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            11 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (owner as NotificationsFragment).requireActivity().viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            // Pairs with branch 11. The fragment's own store holds FallbackViewModel while
            // HomeViewModel goes to the activity. Most owner types get such a pair of branches.
            12 ->
                ViewModelFactory.create(
                    FallbackViewModel::class,
                    (owner as NotificationsFragment).viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            13 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (owner as PressReleaseFragment).requireActivity().viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            14 ->
                ViewModelFactory.create(
                    PressReleaseViewModel::class,
                    (owner as PressReleaseFragment).viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            // Here the fragment-store model comes first and the activity HomeViewModel second, the
            // reverse of the NotificationsFragment and PressReleaseFragment pairs.
            15 ->
                ViewModelFactory.create(
                    ProfileViewModel::class,
                    (owner as ProfileFragment).viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            16 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (owner as ProfileFragment).requireActivity().viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            // CommentsViewModel is also built for ProfileFragment2 in branch 19, each time in that
            // fragment's own store.
            17 ->
                ViewModelFactory.create(
                    CommentsViewModel::class,
                    (owner as CommentsFragment2).viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            18 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (owner as CommentsFragment2).requireActivity().viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            19 ->
                ViewModelFactory.create(
                    CommentsViewModel::class,
                    (owner as ProfileFragment2).viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            20 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (owner as ProfileFragment2).requireActivity().viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            // EditProfileFragment has only this branch, with FavoritesViewModel in its own store.
            21 ->
                ViewModelFactory.create(
                    FavoritesViewModel::class,
                    (owner as EditProfileFragment).viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            22 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (owner as HistoryNewsFragment).requireActivity().viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            23 ->
                ViewModelFactory.create(
                    StateViewModel::class,
                    (owner as HistoryNewsFragment).viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            // Any index past 24 reaches the final else, which builds StateViewModel in a
            // SavedNewsFragment's own store. With another owner type, that cast throws
            // ClassCastException.
            24 ->
                ViewModelFactory.create(
                    HomeViewModel::class,
                    (owner as SavedNewsFragment).requireActivity().viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
            else ->
                ViewModelFactory.create(
                    StateViewModel::class,
                    (owner as SavedNewsFragment).viewModelStore,
                    owner.defaultViewModelCreationExtras,
                    KoinHelper.scope(owner),
                )
        }
}
