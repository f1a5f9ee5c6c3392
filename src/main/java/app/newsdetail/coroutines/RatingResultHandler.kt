/*
 * Turns view-model results into user feedback, with the kind code fixed at construction deciding
 * how the untyped argument is read. Kind 0 reads it as a Boolean subscription outcome. Kind 1
 * ignores it and reports an existing complaint. Any other kind reads it as a NetworkResult from
 * rating a comment. Toasts are tinted with the main news page type's colour, or get null when no
 * main news is loaded.
 */
package app.newsdetail.coroutines

import android.widget.Toast
import app.core.NetworkResult
import app.core.ResultStatus
import app.core.showIconToast
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentResponse
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment

class RatingResultHandler(
    private val fragment: NewsDetailFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            // For kind 0 the argument must be a non-null Boolean, or the cast throws.
            0 -> if (data as Boolean) {
                showIconToast(
                    fragment.requireContext(),
                    fragment.getString(R.string.text_subscription_success),
                    R.drawable.ic_like_color_24px,
                    fragment.detailViewModel.mainNews?.pageType()?.color
                )
            } else {
                // On failure the checkbox is unticked, so it does not keep showing a subscription
                // that was not made.
                fragment.binding.checkBox.isChecked = false
                showIconToast(
                    fragment.requireContext(),
                    fragment.getString(R.string.error_cannot_subscribe),
                    R.drawable.ic_dislike_color_24px,
                    fragment.detailViewModel.mainNews?.pageType()?.color
                )
            }
            1 -> showIconToast(
                fragment.requireContext(),
                fragment.getString(R.string.msg_complaint_already_exists),
                R.drawable.ic_dislike_color_24px,
                fragment.detailViewModel.mainNews?.pageType()?.color
            )
            else -> {
                val response = data as NetworkResult<*>
                when (response.status) {
                    ResultStatus.ERROR -> {
                        // rateCommentGuard sets this marker message when the same comment is rated
                        // again. Every other error shows its own message in a plain toast.
                        if (response.message == "alreadyRated") {
                            showIconToast(
                                fragment.requireContext(),
                                fragment.getString(R.string.msg_you_have_already_rated_this_comment),
                                R.drawable.ic_comment_color_24px,
                                fragment.detailViewModel.mainNews?.pageType()?.color
                            )
                        } else {
                            Toast.makeText(fragment.requireContext(), response.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                    ResultStatus.SUCCESS -> {
                        showIconToast(
                            fragment.requireContext(),
                            fragment.getString(R.string.msg_your_score_has_been_counted),
                            R.drawable.ic_comment_color_24px,
                            fragment.detailViewModel.mainNews?.pageType()?.color
                        )
                        // Finds the rating span right after the target comment's answer form and
                        // sets its text to the new rating. For example, with targetId 42 the
                        // selector matches the form whose action is show_comment.answer_42.
                        val updateScore = "document.querySelector('form[action=\"show_comment.answer_${fragment.newsViewModel.targetId}\"]+.tn-comment-rating>span').innerText='${(response.data as RateCommentResponse?)?.rating}'"
                        fragment.binding.primaryWebView.evaluateJavascript(updateScore, null)
                    }
                    else -> {}
                }
            }
        }
    }
}
