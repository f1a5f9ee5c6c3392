/*
 * Models one item of a discussion feed, carrying its text and HTML, several photo variants, rubric
 * ids, view and comment counters, and streaming flags. No keys are renamed, so each property is
 * filled from a key spelled exactly like it.
 */
package kz.lorvenia.tengrinewskotlin.data.model.discuss

/**
 * The pr and video_icon properties are typed Any, so their shape is not fixed by this class.
 */
data class DiscussModelItem(
    val adults: Int,
    val animation: Boolean,
    val author: List<Author>,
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
    val links: List<Link>,
    val parent_rubric_id: Int,
    val photo: String,
    val photo_icon: String,
    val photo_small: String,
    val pr: Any,
    val project: String,
    val rubric_id: Int,
    val short_text: String,
    val small_photo_uri: String,
    val text_streaming: Boolean,
    val text_streaming_end: Boolean,
    val tilda: Int,
    val title: String,
    val type: String,
    val video_icon: Any,
    val view_count: Int,
    val view_method: String
)
