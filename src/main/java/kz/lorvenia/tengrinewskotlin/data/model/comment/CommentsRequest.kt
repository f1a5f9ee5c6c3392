/*
 * Carries the id, paging and sorting parameters of a comment query; comment_id stays null unless
 * set.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

data class CommentsRequest(
        val id:Int,
        var limit: Int,
        var offset: Int,
        val project_name: String,
        var sort: String,
        val type: String,
        var comment_id: Int? = null
)
