package app.di.viewmodel

import android.content.ComponentCallbacks
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.news.data.ViewModelDeps
import app.news.data.ConfigHolderPair
import app.settings.language.EditLanguageViewModel
import app.di.KoinHelper
import foryou.support.BottomWebViewModel
import kotlin.reflect.KClass
import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.CommentsRequest
import app.feed.CommentsPagingSource
import app.feed.TokenRepository
import app.auth.AuthViewModel
import app.comments.CommentsViewModel
import app.discussion.ui.DiscussionViewModel
import app.home.HomeViewModel
import app.newsdetail.coroutines.MediaViewModel
import app.news.ui.NewsViewModel
import app.ui.SpecProjectsViewModel
import app.di.factory.ViewModelFactory
import news.page.SettingsViewModel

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
        // constructed. Kinds 0 to 29 build an object. Every other kind, including negative ones,
        // builds nothing.
        when (kind) {
            0 -> {
                // Some owner and source pairs appear under two kinds, for example 9 and 10, 13 and
                // 14, 18 and 19. For those pairs, kind alone decides which view-model class gets
                // built.
                return create(ProfileEditViewModel::class)
            }
            1 -> {
                return create(ProfileEditViewModel::class)
            }
            2 -> {
                return create(ProfileEditViewModel::class)
            }
            3 -> {
                return create(ProfileEditViewModel::class)
            }
            4 -> {
                return create(ProfileEditViewModel::class)
            }
            5 -> {
                val containerEntry = owner as ConfigHolderPair
                // The comment type is fixed to news comments here. Only the request passed in as
                // source varies between calls.
                return CommentsPagingSource(containerEntry.config, containerEntry.repository, source as CommentsRequest, commentType = MyCommentType.NEWS_COMMENTS)
            }
            6 -> {
                val containerEntry = owner as ViewModelDeps
                // source must be a non-null String. A null or any other type fails the cast before
                // TokenRepository is built.
                return TokenRepository(containerEntry.session, TokenModel(source as String), containerEntry.settings)
            }
            7 -> {
                return create(EditLanguageViewModel::class)
            }
            8 -> {
                return create(SpecProjectsViewModel::class)
            }
            9 -> {
                return create(AuthViewModel::class)
            }
            10 -> {
                return create(HomeViewModel::class)
            }
            11 -> {
                return create(AuthViewModel::class)
            }
            12 -> {
                return create(AuthViewModel::class)
            }
            13 -> {
                return create(HomeViewModel::class)
            }
            14 -> {
                return create(NewsViewModel::class)
            }
            15 -> {
                return create(HomeViewModel::class)
            }
            16 -> {
                return create(NewsViewModel::class)
            }
            17 -> {
                return create(BottomWebViewModel::class)
            }
            18 -> {
                return create(CommentsViewModel::class)
            }
            19 -> {
                return create(HomeViewModel::class)
            }
            20 -> {
                return create(CommentsViewModel::class)
            }
            21 -> {
                return create(HomeViewModel::class)
            }
            22 -> {
                return create(CommentsViewModel::class)
            }
            23 -> {
                return create(HomeViewModel::class)
            }
            24 -> {
                return create(DiscussionViewModel::class)
            }
            25 -> {
                return create(MediaViewModel::class)
            }
            26 -> {
                return create(HomeViewModel::class)
            }
            27 -> {
                return create(MediaViewModel::class)
            }
            28 -> {
                return create(HomeViewModel::class)
            }
            29 -> {
                return create(SettingsViewModel::class)
            }
            else -> {
                // This path returns Unit rather than a built object, so a caller using this kind
                // gets nothing usable back.
                return Unit
            }
        }
    }

    /**
     * Koin's view model lookup: source produces the ViewModelStoreOwner that holds the view model
     * (the fragment, its parent or the activity), owner gives the creation extras and the scope.
     */
    private fun <T : ViewModel> create(viewModelClass: KClass<T>): T {
        @Suppress("UNCHECKED_CAST")
        val storeOwner = (source as () -> Any?).invoke() as ViewModelStoreOwner
        return ViewModelFactory.create(viewModelClass, storeOwner.viewModelStore, (owner as Fragment).defaultViewModelCreationExtras, KoinHelper.getScope(owner as ComponentCallbacks))
    }
}
