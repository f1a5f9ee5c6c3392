package app.ui.comment

/**
 * A screen that shows comment pages in a [CommentAdapter].
 */
interface CommentListHost {
    fun getDataAdapter(): CommentAdapter
}
