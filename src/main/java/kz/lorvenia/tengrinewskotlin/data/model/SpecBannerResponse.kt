/*
 * Banner display settings: style flags, color, font size, layout, link and thumbnail; title is
 * typed Any, so readers must cast it.
 */
package kz.lorvenia.tengrinewskotlin.data.model

data class SpecBannerResponse(
    val bold: Boolean,
    val color: String,
    val enabled: Boolean,
    val font_size: String,
    val italic: Boolean,
    val layout: String,
    val link: String,
    val thumb: String,
    val title: Any,
    val uppercase: Boolean
)
