package app.di.viewmodel

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.comments.AddCommentTask
import app.common.KoinHelper
import app.ui.binding.SearchFieldBinding
import app.ui.binding.ShimmerListBinding
import I3.u0_2
import com.google.android.gms.internal.measurement.k1_2
import com.google.android.material.datepicker.o_2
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
import unnamed.CallbackHolder

// Click listener shared by several screens; [type] selects the action performed on [arg].
class SimpleClickListener(val type: Int, val arg: Any?) : View.OnClickListener {
    /**
     * arg is cast without checking, so a type/argument mismatch throws ClassCastException. Any
     * type outside 0..20 falls to the EditProfileFragment branch.
     */
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                (arg as EditNameBottomFragment).U()
            }
            1 -> {
                (arg as EditThemeBottomFragment).U()
            }
            2 -> {
                (arg as EditLanguageBottomFragment).U()
            }
            3 -> {
                val callback = arg as (View?) -> Unit
                callback(view)
            }
            4 -> {
                (arg as AuthorDetailsFragment).V(false, false)
            }
            5 -> {
                (arg as TagNewsFragment).V(false, false)
            }
            6 -> {
                u0_2.j(arg as BottomWebViewFragment).o()
            }
            7 -> {
                val fragment = arg as CommentsFragment
                // Unauthorized users are sent to nav_authorize and no comment is built.
                if (fragment.pageState.isAuthorized) {
                    val comment = fragment.commentInput?.text.toString().trim()
                    // A comment that is empty after trimming sets an error on the input and
                    // nothing is sent.
                    if (comment.length > 0) {
                        // Loading is switched on before AddCommentTask is launched.
                        fragment.setLoading(true)
                        // A missing news item falls back to type "News" and id 0.
                        val newsType = fragment.pageState.news?.type ?: "News"
                        val commentType = k1_2.l(newsType)
                        val request = AddCommentRequest(
                            fragment.pageState.news?.id ?: 0,
                            fragment.commentsState.userId,
                            fragment.pageState.replyId,
                            comment
                        )
                        // News marked as Russian-only always posts with the Russian language,
                        // whatever the page language is.
                        val language = if (fragment.pageState.news?.isOnlyRussian == true) Language(LanguageType.RUSSIAN.code) else fragment.pageState.language
                        val viewModel = fragment.commentsState
                        viewModel.viewModelScope.launch(block = AddCommentTask(viewModel, commentType, request, language, null))
                    } else {
                        fragment.commentInput?.error = fragment.n(R.string.enter_your_message)
                    }
                } else {
                    KoinHelper.navigate(u0_2.j(fragment), R.id.nav_authorize)
                }
            }
            8 -> {
                (arg as Toast).cancel()
            }
            9 -> {
                val holder = arg as CallbackHolder
                holder.onAction.invoke()
            }
            10 -> {
                val retry = arg as () -> Unit
                retry()
            }
            11 -> {
                val fragment = arg as OnboardingDialogFragment
                // Onboarding is emitted as Passed before V(false, false) is called.
                fragment.preferences.emitOnboarding(OnboardingType.Passed)
                fragment.V(false, false)
            }
            12 -> {
                (arg as SelectPeriodBottomFragment).U()
            }
            13 -> {
                val fragment = arg as ProjectFilterBottomFragment
                val viewModel = fragment.viewModel
                val pageType = fragment.viewModel.pageType
                viewModel.pageType = pageType
                // The current pageType is emitted to newsEvents before U() is called.
                viewModel.newsEvents.h(pageType)
                fragment.U()
            }
            14 -> {
                (arg as SearchFieldBinding).searchInput.text.clear()
            }
            15 -> {
                (arg as ShimmerListBinding).searchField.text.clear()
            }
            16 -> {
                (arg as o_2).run {
                    // d1 is enabled from b0().d(), b1 is toggled and Q0 flips between 0 and 1
                    // before i0 and g0 run.
                    d1.isEnabled = b0().d()
                    b1.toggle()
                    Q0 = if (Q0 == 1) 0 else 1
                    i0(b1)
                    g0()
                }
            }
            17 -> {
                val delegate = arg as m3.c_2
                val editText = delegate.i
                // Clearing and q() happen only when the delegate holds an EditText.
                if (editText != null) {
                    editText.text?.clear()
                    delegate.q()
                }
            }
            18 -> {
                (arg as m3.i_2).u()
            }
            19 -> {
                val holder = arg as m3.u_2
                holder.f?.let {
                    // Swapping the transformation method can move the cursor, so the old selection
                    // end is restored afterwards. -1 means there is no selection and is skipped.
                    val selectionEnd = it.selectionEnd
                    // The field toggles between masked and plain text: the password method is
                    // removed if set and added if not.
                    it.transformationMethod = if (it.transformationMethod is PasswordTransformationMethod) {
                        null
                    } else {
                        PasswordTransformationMethod.getInstance()
                    }
                    if (selectionEnd >= 0) {
                        it.setSelection(selectionEnd)
                    }
                    holder.q()
                }
            }
            20 -> {
                (arg as GuideBottomFragment).U()
            }
            else -> {
                (arg as EditProfileFragment).V(false, false)
            }
        }
    }

    /**
     * This constructor fixes type 10, which invokes the retry lambda.
     */
    constructor(retry: () -> Unit) : this(10, retry)
}
