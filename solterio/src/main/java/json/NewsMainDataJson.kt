package json

import java.io.Serializable

/**
 * A news item of the feeds (home, author and tag news, search), as MainNewsParser reads the API's item:
 * `topBarColor` is its section (the API's `project`), `sharedLink` its address on the site.
 */
class NewsMainDataJson(
    val id: Int = 0,
    val title: String = "",
    val type: String = "",
    val sharedLink: String = "",
    val topBarColor: String = "",
    val photo: String = "",
    val date: String = "",
    val description: String = "",
    val views: Int = 0,
    val comments: Int = 0,
    val tags: ArrayList<String> = ArrayList(),
    val author: String = "",
) : Serializable {
    val link: String get() = sharedLink
    val announce: String get() = description
    val source: String get() = topBarColor
    val newsType: String get() = type
    val image: String get() = photo
    val category: String get() = topBarColor

    /** The model the detail screen takes, with the bar colour of the screen that opens it. */
    fun toNewsModel(topBarColor: String): CommonNewsModel =
        NewsModel(id, title, photo, date, description, this.topBarColor, views, comments, null, type, sharedLink, topBarColor)

    fun toSerializable(topBarColor: String): CommonNewsModel = toNewsModel(topBarColor)
}

/** The home feed's items, and the sections' (mix, know, read, travel, video), are the feeds' items. */
typealias MainNews = NewsMainDataJson
typealias MixMainDataJson = NewsMainDataJson
typealias MixNews = NewsMainDataJson
typealias KnowMainDataJson = NewsMainDataJson
typealias KnowNews = NewsMainDataJson
typealias ReadMainDataJson = NewsMainDataJson
typealias ReadNews = NewsMainDataJson
typealias TravelMainDataJson = NewsMainDataJson
typealias TravelNews = NewsMainDataJson
typealias VideoDataJson = NewsMainDataJson
typealias VideoNews = NewsMainDataJson
