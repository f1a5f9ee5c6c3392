package app.di.viewmodel

import app.news.data.ViewModelDeps
import app.news.data.ConfigHolderPair
import app.settings.language.EditLanguageBindingLoader
import app.settings.language.EditLanguageViewModel
import app.webview.BottomWebViewBindingLoader
import app.replies.ReplyBindingLoader
import app.replies.ReplyFragment
import app.onboarding.ViewLookupInitializer
import app.scope.ScopeEntry
import app.scope.ScopeHolder
import app.di.scope.KoinHelper
import foryou.support.BottomWebViewModel
import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentsRequest
import kz.lorvenia.tengrinewskotlin.ui.auth.AuthFragment
import kz.lorvenia.tengrinewskotlin.ui.auth.LoginFragment
import kz.lorvenia.tengrinewskotlin.ui.auth.SmsConfirmFragment
import kz.lorvenia.tengrinewskotlin.ui.common.author.AuthorDetailsFragment
import kz.lorvenia.tengrinewskotlin.ui.common.author.TagNewsFragment
import kz.lorvenia.tengrinewskotlin.ui.common.bottom_webview.BottomWebViewFragment
import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.SizesBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.common.onboarding.OnboardingDialogFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.DeleteProfileBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.EditNameBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.EditThemeBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.LogoutBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.SettingsFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.language.EditLanguageBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.spec_projects.SpecProjectsFragment
import app.feed.CommentsPagingSource
import app.feed.TokenRepository
import app.auth.AuthBindingInflater
import app.auth.AuthViewModel
import app.auth.LoginBindingInflater
import app.auth.SmsConfirmBindingInflater
import app.comments.CommentsViewModel
import app.comments.FragmentProvider
import app.comments3.ServiceLocatorLambda
import app.comments3.UserCommentsFragment
import app.discussion.ui.DiscussionViewModel
import app.home.HomeViewModel
import app.newsdetail.coroutines.FragmentLazyFactory
import app.newsdetail.coroutines.MediaViewModel
import app.newsdetail.coroutines.NewsDetailLazyProvider
import app.news.ui.AuthorDetailsAction
import app.news.ui.NewsViewModel
import app.news.ui.TagNewsAction
import app.ui.SpecProjectsFragmentFunction
import app.ui.SpecProjectsViewModel
import app.di.factory.ViewModelFactory

// Shared lazy initializer; kind selects which object is created from owner and source.
class ViewModelInitializer(
    val owner: Any?,
    val kind: Int,
    val source: Any?,
) : () -> Any? {
    /**
     * Runs the whole branch on every call and stores nothing. Any once-only behaviour has to come
     * from whoever holds this initializer.
     */
    override fun invoke(): Any? {
        // owner and source must have the types that the chosen branch casts them to. A mismatch
        // throws ClassCastException when the lambda is invoked, not when the initializer is
        // constructed. Kinds 0 to 28 build an object. Every other kind, including negative ones,
        // takes the release path at the end.
        when (kind) {
            0 -> {
                // Each branch declares a typed local that shadows the source property. Some owner
                // and source pairs appear under two kinds, for example 9 and 10, 13 and 14, 18 and
                // 19. For those pairs, kind alone decides which view-model class gets built.
                val source = source as DeleteProfileBindingFactory
                return ViewModelFactory.create(ProfileViewModel::class, source.fragment.Q().d(), (owner as DeleteProfileBottomFragment).c(), KoinHelper.getScope(owner))
            }
            1 -> {
                val source = source as EditNameBindingLoader
                return ViewModelFactory.create(ProfileViewModel::class, source.fragment.Q().d(), (owner as EditNameBottomFragment).c(), KoinHelper.getScope(owner))
            }
            2 -> {
                val source = source as EditThemeBindingLoader
                return ViewModelFactory.create(ProfileViewModel::class, source.fragment.d(), (owner as EditThemeBottomFragment).c(), KoinHelper.getScope(owner))
            }
            3 -> {
                val source = source as LogoutBindingLoader
                return ViewModelFactory.create(ProfileViewModel::class, source.fragment.Q().d(), (owner as LogoutBottomFragment).c(), KoinHelper.getScope(owner))
            }
            4 -> {
                val source = source as SettingsBindingSupplier
                return ViewModelFactory.create(ProfileViewModel::class, source.fragment.d(), (owner as SettingsFragment).c(), KoinHelper.getScope(owner))
            }
            5 -> {
                val containerEntry = owner as ConfigHolderPair
                // The comment type is fixed to news comments here. Only the request passed in as
                // source varies between calls.
                return CommentsPagingSource(containerEntry.config, containerEntry.repository, source as CommentsRequest, type = MyCommentType.NEWS_COMMENTS)
            }
            6 -> {
                val containerEntry = owner as ViewModelDeps
                // source must be a non-null String. A null or any other type fails the cast before
                // TokenRepository is built.
                return TokenRepository(containerEntry.session, TokenModel(source as String), containerEntry.settings)
            }
            7 -> {
                val source = source as EditLanguageBindingLoader
                return ViewModelFactory.create(EditLanguageViewModel::class, source.fragment.d(), (owner as EditLanguageBottomFragment).c(), KoinHelper.getScope(owner))
            }
            8 -> {
                val source = source as SpecProjectsFragmentFunction
                return ViewModelFactory.create(SpecProjectsViewModel::class, source.fragment.d(), (owner as SpecProjectsFragment).c(), KoinHelper.getScope(owner))
            }
            9 -> {
                val source = source as AuthBindingInflater
                return ViewModelFactory.create(AuthViewModel::class, source.fragment.O().d(), (owner as AuthFragment).c(), KoinHelper.getScope(owner))
            }
            10 -> {
                val source = source as AuthBindingInflater
                return ViewModelFactory.create(HomeViewModel::class, source.fragment.O().d(), (owner as AuthFragment).c(), KoinHelper.getScope(owner))
            }
            11 -> {
                val source = source as LoginBindingInflater
                return ViewModelFactory.create(AuthViewModel::class, source.fragment.O().d(), (owner as LoginFragment).c(), KoinHelper.getScope(owner))
            }
            12 -> {
                val source = source as SmsConfirmBindingInflater
                return ViewModelFactory.create(AuthViewModel::class, source.fragment.O().d(), (owner as SmsConfirmFragment).c(), KoinHelper.getScope(owner))
            }
            13 -> {
                val source = source as AuthorDetailsAction
                return ViewModelFactory.create(HomeViewModel::class, source.fragment.O().d(), (owner as AuthorDetailsFragment).c(), KoinHelper.getScope(owner))
            }
            14 -> {
                val source = source as AuthorDetailsAction
                return ViewModelFactory.create(NewsViewModel::class, source.fragment.d(), (owner as AuthorDetailsFragment).c(), KoinHelper.getScope(owner))
            }
            15 -> {
                val source = source as TagNewsAction
                return ViewModelFactory.create(HomeViewModel::class, source.fragment.O().d(), (owner as TagNewsFragment).c(), KoinHelper.getScope(owner))
            }
            16 -> {
                val source = source as TagNewsAction
                return ViewModelFactory.create(NewsViewModel::class, source.fragment.d(), (owner as TagNewsFragment).c(), KoinHelper.getScope(owner))
            }
            17 -> {
                val source = source as BottomWebViewBindingLoader
                return ViewModelFactory.create(BottomWebViewModel::class, source.fragment.d(), (owner as BottomWebViewFragment).c(), KoinHelper.getScope(owner))
            }
            18 -> {
                val source = source as FragmentProvider
                return ViewModelFactory.create(CommentsViewModel::class, source.fragment.d(), (owner as CommentsFragment).c(), KoinHelper.getScope(owner))
            }
            19 -> {
                val source = source as FragmentProvider
                return ViewModelFactory.create(HomeViewModel::class, source.fragment.O().d(), (owner as CommentsFragment).c(), KoinHelper.getScope(owner))
            }
            20 -> {
                val source = source as ReplyBindingLoader
                return ViewModelFactory.create(CommentsViewModel::class, source.fragment.d(), (owner as ReplyFragment).c(), KoinHelper.getScope(owner))
            }
            21 -> {
                val source = source as ReplyBindingLoader
                return ViewModelFactory.create(HomeViewModel::class, source.fragment.O().d(), (owner as ReplyFragment).c(), KoinHelper.getScope(owner))
            }
            22 -> {
                val source = source as ServiceLocatorLambda
                return ViewModelFactory.create(CommentsViewModel::class, source.fragment.d(), (owner as UserCommentsFragment).c(), KoinHelper.getScope(owner))
            }
            23 -> {
                val source = source as ServiceLocatorLambda
                return ViewModelFactory.create(HomeViewModel::class, source.fragment.O().d(), (owner as UserCommentsFragment).c(), KoinHelper.getScope(owner))
            }
            24 -> {
                val source = source as ServiceLocatorLambda
                return ViewModelFactory.create(DiscussionViewModel::class, source.fragment.Q().d(), (owner as UserCommentsFragment).c(), KoinHelper.getScope(owner))
            }
            25 -> {
                val source = source as NewsDetailLazyProvider
                return ViewModelFactory.create(MediaViewModel::class, source.fragment.d(), (owner as NewsDetailFragment).c(), KoinHelper.getScope(owner))
            }
            26 -> {
                val source = source as NewsDetailLazyProvider
                return ViewModelFactory.create(HomeViewModel::class, source.fragment.O().d(), (owner as NewsDetailFragment).c(), KoinHelper.getScope(owner))
            }
            27 -> {
                val source = source as FragmentLazyFactory
                return ViewModelFactory.create(MediaViewModel::class, source.fragment.d(), (owner as SizesBottomFragment).c(), KoinHelper.getScope(owner))
            }
            28 -> {
                val source = source as ViewLookupInitializer
                return ViewModelFactory.create(HomeViewModel::class, source.fragment.O().d(), (owner as OnboardingDialogFragment).c(), KoinHelper.getScope(owner))
            }
            else -> {
                // On this path owner must be a ScopeHolder and source the ScopeEntry to drop.
                val registry = (owner as ScopeHolder).registry
                val entry = source as ScopeEntry
                // Drop the entry and release the registry once nothing is left in it.
                synchronized(registry.lock) {
                    // remove returns false for an entry that is already gone, so a repeated call
                    // for the same entry never triggers a second release. The removal and the
                    // emptiness check both run under registry.lock. Code that takes the same lock
                    // therefore cannot add an entry between them and then have the registry
                    // released under it.
                    if (registry.entries.remove(entry) && registry.entries.isEmpty()) {
                        registry.release()
                    }
                }
                // This path returns Unit rather than a built object, so a caller using this kind
                // gets nothing usable back.
                return Unit
            }
        }
    }
}
