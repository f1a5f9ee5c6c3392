/*
 * Holds one item's fields under snake_case names; author, links, pr and both rubric ids are typed
 * Any or List<Any>, so callers must cast them.
 */
package kz.lorvenia.tengrinewskotlin.data.model

/**
 * Every property is non-null and has no default, so each value must be given when building one.
 */
data class PressRelease(
    val adults: Boolean,
    val animation: Boolean,
    val author: List<Any>,
    val commentable_ex: Int,
    val comments_count: Int,
    val date: String,
    val date_string: String,
    val description: String,
    val first_photo: FirstPhoto,
    val fixed: Boolean,
    val html: String,
    val id: Int,
    val large_photo_uri: String,
    val link: String,
    val links: List<Any>,
    val parent_rubric_id: Any,
    val photo: String,
    val photo_icon: Boolean,
    val photo_small: String,
    val pr: Any,
    val project: String,
    val rubric_id: Any,
    val short_text: String,
    val small_photo_uri: String,
    val text_streaming: Boolean,
    val text_streaming_end: Boolean,
    val tilda: Boolean,
    val title: String,
    val type: String,
    val video_icon: Boolean,
    val view_count: Int,
    val view_method: String
)
