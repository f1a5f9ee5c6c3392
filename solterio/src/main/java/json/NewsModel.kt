package json

import java.io.Serializable

/** What the detail screen is handed under "newsModel". */
abstract class CommonNewsModel : Serializable

/**
 * A list item as the section screens hand it to the detail screen: its id, title, the values of the
 * section's own list item in that section's order, and last the section (the bar colour) that opens it.
 */
class NewsModel(
    val id: Int,
    val title: String,
    val first: Serializable?,
    val second: Serializable?,
    val third: Serializable?,
    val fourth: Serializable?,
    val fifth: Serializable?,
    val sixth: Serializable?,
    val seventh: Serializable?,
    val type: String,
    val sharedLink: String,
    val section: String,
) : CommonNewsModel()
