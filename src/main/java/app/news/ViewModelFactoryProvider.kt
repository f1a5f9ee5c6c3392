/*
 * Returns, by kind, the object one screen asks for; most branches obtain a view model through
 * ViewModelFactory.create. owner is cast to the screen class and supplies the default creation
 * extras and Koin scope, while holder is cast to a provider whose fragment gives the
 * ViewModelStore: the fragment's own store, its parent fragment's, or its activity's. Every
 * HomeViewModel branch takes the parent fragment's store. Kind 6 instead builds a DataStore file
 * path, 9 delegates to PageList and 23 fills a LazyHolder once. A kind paired with an owner or
 * holder of the wrong class fails at the cast.
 */
package app.news

import android.content.Context
import app.comments.CommentsViewModel
import app.datastore.DataStoreProvider
import app.discussion.ui.DiscussionFragmentProvider
import app.discussion.ui.DiscussionViewModel
import app.enums.ProviderLambda
import app.enums.TopCommentsFragment
import app.factory.ViewModelFactory
import app.holder.LazyHolder
import app.home.HomeViewModel
import app.home2.HomeFragmentProvider
import app.home2.HomeFragmentViewModel
import news.page.LazyProvider
import news.page.NewsPageFragment
import news.page.SettingsViewModel
import app.paging.PageList
import app.popular.PopularFragmentProvider
import app.rating.ui.FragmentAccessor
import app.rating.ui.UsersRatingViewModel
import app.splash.SplashFragmentProvider
import app.support.AnimatorHolder
import app.support.KoinHelper
import app.evrirel.DispatchLambda
import app.evrirel.EvriRelFragment
import app.evrirel.EvriRelViewModel
import app.userprofile.FragmentLookup
import foryou.support.ForYouLazyProvider
import foryou.support.ForYouViewModel
import kz.lorvenia.tengrinewskotlin.ui.common.search.ProjectFilterBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.common.search.SearchFragment
import kz.lorvenia.tengrinewskotlin.ui.common.search.SmartSearchFragment
import kz.lorvenia.tengrinewskotlin.ui.common.splash.SplashFragment
import kz.lorvenia.tengrinewskotlin.ui.common.user_profile.UserProfileFragment
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment
import kz.lorvenia.tengrinewskotlin.ui.discussion.user_rating.UsersRatingFragment
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment
import kz.lorvenia.tengrinewskotlin.ui.foryou.popular.PopularFragment
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment
import kotlin.reflect.KClass
import java.io.File

class ViewModelFactoryProvider(
    private val owner: Any,
    private val kind: Int,
    private val holder: Any,
) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            // ProjectFilterBottomFragment gets SearchViewModel from the activity's store, reached
            // through FragmentBindingProvider's public fragment; requireActivity throws
            // IllegalStateException when that fragment is not attached.
            0 -> return (owner as ProjectFilterBottomFragment).let { frag ->
                val vs = (holder as FragmentBindingProvider).fragment.requireActivity().viewModelStore
                // owner and holder are cast separately, so extras and scope come from owner even
                // if holder's fragment is another object.
                ViewModelFactory.create(
                    SearchViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // requireParentFragment throws IllegalStateException when the fragment is not nested
            // in a parent fragment, so every HomeViewModel branch needs a nested fragment.
            1 -> return (owner as SearchFragment).let { frag ->
                val vs = (holder as SearchBindingProvider).fragment.requireParentFragment().viewModelStore
                ViewModelFactory.create(
                    HomeViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // Same SearchFragment as kind 1, but SearchViewModel comes from the fragment's own
            // store, not its parent's.
            2 -> return (owner as SearchFragment).let { frag ->
                val vs = (holder as SearchBindingProvider).fragment.viewModelStore
                ViewModelFactory.create(
                    SearchViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // SmartSearchFragment repeats the SearchFragment pair with SearchViewProvider as
            // holder: HomeViewModel from the parent here, SearchViewModel from its own store in
            // kind 4.
            3 -> return (owner as SmartSearchFragment).let { frag ->
                val vs = (holder as SearchViewProvider).fragment.requireParentFragment().viewModelStore
                ViewModelFactory.create(
                    HomeViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // Unlike kind 0, which takes SearchViewModel from the activity's store, this uses the
            // fragment's own store.
            4 -> return (owner as SmartSearchFragment).let { frag ->
                val vs = (holder as SearchViewProvider).fragment.viewModelStore
                ViewModelFactory.create(
                    SearchViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // SplashFragment has only this parent-store HomeViewModel branch.
            5 -> return (owner as SplashFragment).let { frag ->
                val vs = (holder as SplashFragmentProvider).fragment.requireParentFragment().viewModelStore
                ViewModelFactory.create(
                    HomeViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // Builds, without creating anything on disk, filesDir/datastore/<name>.preferences_pb
            // under the application context; name "settings" gives
            // datastore/settings.preferences_pb, the layout Jetpack DataStore uses for preferences
            // files.
            6 -> return (owner as Context).let { ctx ->
                val name = (holder as DataStoreProvider).name
                File(
                    ctx.applicationContext.filesDir,
                    "datastore/$name.preferences_pb",
                )
            }
            // UserProfileFragment keeps CommentsViewModel in its own store here and takes
            // HomeViewModel from its parent in kind 8.
            7 -> return (owner as UserProfileFragment).let { frag ->
                val vs = (holder as FragmentLookup).fragment.viewModelStore
                ViewModelFactory.create(
                    CommentsViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            8 -> return (owner as UserProfileFragment).let { frag ->
                val vs = (holder as FragmentLookup).fragment.requireParentFragment().viewModelStore
                ViewModelFactory.create(
                    HomeViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // Returns whatever PageList.findMatching gives for the KClass passed as holder; no
            // view model is built here.
            9 -> return (owner as PageList).findMatching(holder as KClass<*>)
            // DiscussionFragment keeps DiscussionViewModel in its own store, whereas kinds 13, 16
            // and 18 take DiscussionViewModel from the activity's store.
            10 -> return (owner as DiscussionFragment).let { frag ->
                val vs = (holder as DiscussionFragmentProvider).fragment.viewModelStore
                ViewModelFactory.create(
                    DiscussionViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // Parent-store HomeViewModel for DiscussionFragment, again reached through
            // DiscussionFragmentProvider.
            11 -> return (owner as DiscussionFragment).let { frag ->
                val vs = (holder as DiscussionFragmentProvider).fragment.requireParentFragment().viewModelStore
                ViewModelFactory.create(
                    HomeViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // TopCommentsFragment draws on all three stores: its own for CommentsViewModel here,
            // the activity's for DiscussionViewModel in kind 13, the parent's for HomeViewModel in
            // kind 14.
            12 -> return (owner as TopCommentsFragment).let { frag ->
                val vs = (holder as ProviderLambda).fragment.viewModelStore
                ViewModelFactory.create(
                    CommentsViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // Activity store, so the ProviderLambda's fragment must be attached when this runs or
            // requireActivity throws.
            13 -> return (owner as TopCommentsFragment).let { frag ->
                val vs = (holder as ProviderLambda).fragment.requireActivity().viewModelStore
                ViewModelFactory.create(
                    DiscussionViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            14 -> return (owner as TopCommentsFragment).let { frag ->
                val vs = (holder as ProviderLambda).fragment.requireParentFragment().viewModelStore
                ViewModelFactory.create(
                    HomeViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // EvriRelFragment follows the TopCommentsFragment layout: EvriRelViewModel from its
            // own store, then activity DiscussionViewModel and parent HomeViewModel in kinds 16
            // and 17.
            15 -> return (owner as EvriRelFragment).let { frag ->
                val vs = (holder as DispatchLambda).fragment.viewModelStore
                ViewModelFactory.create(
                    EvriRelViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            16 -> return (owner as EvriRelFragment).let { frag ->
                val vs = (holder as DispatchLambda).fragment.requireActivity().viewModelStore
                ViewModelFactory.create(
                    DiscussionViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            17 -> return (owner as EvriRelFragment).let { frag ->
                val vs = (holder as DispatchLambda).fragment.requireParentFragment().viewModelStore
                ViewModelFactory.create(
                    HomeViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // UsersRatingFragment lists its activity branch first: DiscussionViewModel from the
            // activity, then UsersRatingViewModel from its own store, then HomeViewModel from the
            // parent.
            18 -> return (owner as UsersRatingFragment).let { frag ->
                val vs = (holder as FragmentAccessor).fragment.requireActivity().viewModelStore
                ViewModelFactory.create(
                    DiscussionViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            19 -> return (owner as UsersRatingFragment).let { frag ->
                val vs = (holder as FragmentAccessor).fragment.viewModelStore
                ViewModelFactory.create(
                    UsersRatingViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            20 -> return (owner as UsersRatingFragment).let { frag ->
                val vs = (holder as FragmentAccessor).fragment.requireParentFragment().viewModelStore
                ViewModelFactory.create(
                    HomeViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // ForYouFragment keeps ForYouViewModel in its own store and takes HomeViewModel from
            // its parent in kind 22.
            21 -> return (owner as ForYouFragment).let { frag ->
                val vs = (holder as ForYouLazyProvider).fragment.viewModelStore
                ViewModelFactory.create(
                    ForYouViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            22 -> return (owner as ForYouFragment).let { frag ->
                val vs = (holder as ForYouLazyProvider).fragment.requireParentFragment().viewModelStore
                ViewModelFactory.create(
                    HomeViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // The LazyHolder value is created only while it is null, so repeat calls keep the
            // first instance; the branch returns Unit, not the value.
            23 -> {
                val outer = owner as LazyHolder
                if (outer.value == null) {
                    outer.value = outer.create(holder as AnimatorHolder)
                }
                return Unit
            }
            // PopularFragment takes HomeViewModel from its parent here and puts ForYouViewModel in
            // its own store in kind 25.
            24 -> return (owner as PopularFragment).let { frag ->
                val vs = (holder as PopularFragmentProvider).fragment.requireParentFragment().viewModelStore
                ViewModelFactory.create(
                    HomeViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            25 -> return (owner as PopularFragment).let { frag ->
                val vs = (holder as PopularFragmentProvider).fragment.viewModelStore
                ViewModelFactory.create(
                    ForYouViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // HomeFragment keeps HomeFragmentViewModel in its own store and takes HomeViewModel
            // from its parent in kind 27.
            26 -> return (owner as HomeFragment).let { frag ->
                val vs = (holder as HomeFragmentProvider).fragment.viewModelStore
                ViewModelFactory.create(
                    HomeFragmentViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            27 -> return (owner as HomeFragment).let { frag ->
                val vs = (holder as HomeFragmentProvider).fragment.requireParentFragment().viewModelStore
                ViewModelFactory.create(
                    HomeViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            // NewsPageFragment takes HomeViewModel from its parent here and SettingsViewModel from
            // its own store in the final branch.
            28 -> return (owner as NewsPageFragment).let { frag ->
                val vs = (holder as LazyProvider).fragment.requireParentFragment().viewModelStore
                ViewModelFactory.create(
                    HomeViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
            else -> return (owner as NewsPageFragment).let { frag ->
                val vs = (holder as LazyProvider).fragment.viewModelStore
                // Any kind not matched above, negative or above 28, lands here and must come with
                // a NewsPageFragment and a LazyProvider or the casts fail.
                ViewModelFactory.create(
                    SettingsViewModel::class,
                    vs,
                    frag.defaultViewModelCreationExtras,
                    KoinHelper.koinScope(frag),
                )
            }
        }
    }
}
