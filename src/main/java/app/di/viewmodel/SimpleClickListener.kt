/*
 * Maps one View.OnClickListener onto many small screen actions chosen by the integer type. Most
 * branches dismiss a bottom sheet or pop a navigation destination. Others run a stored callback,
 * clear a search field, cancel a toast or, for type 7, build and send a comment. Types 9 and 16 to
 * 19 have no branch of their own, so like any other unlisted number they dismiss an
 * EditProfileFragment.
 */
package app.di.viewmodel

import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.comments.AddCommentAction
import app.di.KoinHelper
import app.ui.binding.SearchFieldBinding
import app.ui.binding.ShimmerListBinding
import androidx.navigation.fragment.findNavController
import app.core.capitalize
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.LanguageType
import kz.lorvenia.tengrinewskotlin.data.enums.OnboardingType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.comment.AddCommentRequest
import kz.lorvenia.tengrinewskotlin.ui.common.author.AuthorDetailsFragment
import kz.lorvenia.tengrinewskotlin.ui.common.author.TagNewsFragment
import kz.lorvenia.tengrinewskotlin.ui.common.bottom_webview.BottomWebViewFragment
import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment
import kz.lorvenia.tengrinewskotlin.ui.common.onboarding.OnboardingDialogFragment
import kz.lorvenia.tengrinewskotlin.ui.common.period.SelectPeriodBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.common.search.ProjectFilterBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.GuideBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.edit_profile.EditProfileFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.EditNameBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.EditThemeBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.language.EditLanguageBottomFragment

// Click listener shared by several screens; [type] selects the action performed on [arg].
class SimpleClickListener(val type: Int, val arg: Any?) : View.OnClickListener {
    /**
     * arg is cast without checking, so a type/argument mismatch throws ClassCastException. Any
     * type not listed below falls to the EditProfileFragment branch.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                (arg as EditNameBottomFragment).dismiss()
            }
            1 -> {
                (arg as EditThemeBottomFragment).dismiss()
            }
            2 -> {
                (arg as EditLanguageBottomFragment).dismiss()
            }
            3 -> {
                // Type 3 passes the clicked view, which may be null, to its callback, while type
                // 10 calls its callback with no arguments.
                val callback = arg as (View?) -> Unit
                callback(view)
            }
            4 -> {
                (arg as AuthorDetailsFragment).dismiss()
            }
            5 -> {
                (arg as TagNewsFragment).dismiss()
            }
            6 -> {
                (arg as BottomWebViewFragment).findNavController().popBackStack()
            }
            7 -> {
                val fragment = arg as CommentsFragment
                // When the page state is disabled, the user is sent to the authorization
                // destination instead of posting, and the typed text is left as it is.
                if (fragment.pageState.isEnabled) {
                    val comment = fragment.commentInput?.text.toString().trim()
                    // Only a trimmed, non-empty message is sent; a blank one sets an error on the
                    // input and never turns loading on.
                    if (comment.length > 0) {
                        // Loading is switched on before AddCommentAction is launched.
                        fragment.setLoading(true)
                        // With no main news, the comment type falls back to "News" and the news id
                        // in the request to 0.
                        val newsType = fragment.pageState.mainNews?.type ?: "News"
                        val commentType = capitalize(newsType)
                        // The last token is parsed as an Int, so "42" gives 42, while an empty or
                        // non-numeric token gives 0.
                        val request = AddCommentRequest(
                            fragment.pageState.mainNews?.id ?: 0,
                            fragment.commentsState.lastToken.toIntOrNull() ?: 0,
                            fragment.commentsState.userId,
                            comment
                        )
                        // Russian-only news always posts with the Russian language code; otherwise
                        // the page language is used, or a default Language() if that is null.
                        val language = if (fragment.pageState.mainNews?.isOnlyRussian == true) Language(LanguageType.RUSSIAN.code) else fragment.pageState.language ?: Language()
                        val viewModel = fragment.commentsState
                        // The request runs in the comments view model's scope, and onClick returns
                        // with loading still on.
                        viewModel.viewModelScope.launch { AddCommentAction(viewModel, commentType, request, language).run() }
                    } else {
                        fragment.commentInput?.error = fragment.getString(R.string.enter_your_message)
                    }
                } else {
                    KoinHelper.navigate(fragment.findNavController(), R.id.nav_authorize)
                }
            }
            8 -> {
                (arg as Toast).cancel()
            }
            10 -> {
                val retry = arg as () -> Unit
                retry()
            }
            11 -> {
                val fragment = arg as OnboardingDialogFragment
                // Onboarding is marked Passed before the dialog is dismissed.
                fragment.preferences.emitOnboarding(OnboardingType.Passed)
                fragment.dismiss()
            }
            12 -> {
                (arg as SelectPeriodBottomFragment).dismiss()
            }
            13 -> {
                val fragment = arg as ProjectFilterBottomFragment
                val viewModel = fragment.viewModel
                val pageType = fragment.viewModel.pageType
                // The current pageType is written back to itself and then emitted on newsEvents,
                // so subscribers get the filter the view model already holds.
                viewModel.pageType = pageType
                viewModel.newsEvents.tryEmit(pageType)
                fragment.dismiss()
            }
            // Types 14 and 15 only clear the text of a search field in two different bindings.
            14 -> {
                (arg as SearchFieldBinding).etSearch.text.clear()
            }
            15 -> {
                (arg as ShimmerListBinding).searchField.text.clear()
            }
            20 -> {
                (arg as GuideBottomFragment).dismiss()
            }
            else -> {
                (arg as EditProfileFragment).dismiss()
            }
        }
    }

    /**
     * Builds type 10, which runs the given retry action on click.
     */
    constructor(retry: () -> Unit) : this(10, retry)
}
