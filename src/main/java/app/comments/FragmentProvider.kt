/*
 * A function object that returns a value from the fragment chosen by id. 0 gives the page type of
 * the main news, or News if there is none. 1 gives the activity, 2 the selected comment, 3 the
 * binding and 4 a CommentAdapter from Koin. 5 gives the arguments and throws if they are null. Any
 * other id returns the fragment.
 */
package app.comments

import app.comments2.CommentAdapter
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment
import org.koin.android.ext.android.get

class FragmentProvider(
    private val fragment: CommentsFragment,
    private val id: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (id) {
            0 -> fragment.pageState.mainNews?.pageType() ?: PageType.News
            1 -> fragment.requireActivity()
            2 -> fragment.args.selectedComment
            3 -> fragment.binding
            4 -> fragment.get<CommentAdapter>()
            5 -> fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
            else -> fragment
        }
    }
}
