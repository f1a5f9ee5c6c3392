package app.comments

import android.view.LayoutInflater
import app.comments2.CommentAdapter
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.databinding.FragmentCommentsBinding
import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment

/**
 * id selects what invoke returns. Ids outside 0..5 return the fragment itself.
 */
class FragmentProvider(
    private val fragment: CommentsFragment,
    private val id: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (id) {
            0 -> fragment.getPageState().model?.pageType() ?: PageType.News
            1 -> fragment.O()
            2 -> (fragment.viewModel.value as CommentsUiState).selectedComment
            // The binding is inflated by reflection through the static method named a, which takes
            // a LayoutInflater.
            3 -> FragmentCommentsBinding::class.java.getMethod("a", LayoutInflater::class.java)
                .invoke(null, fragment.layoutInflater) as FragmentCommentsBinding
            4 -> d1.f_2.h(fragment).a(null, CommentAdapter::class, null)
            // Throws when the fragment has no arguments.
            5 -> fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
            else -> fragment
        }
    }
}
