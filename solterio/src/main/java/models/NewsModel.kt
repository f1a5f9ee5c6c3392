package models

import json.CommonNewsModel

/** A news item kept in the favourites ("FavNews" in the settings, a JSON list of these). */
open class NewsModel(
    @JvmField val id: Int = 0,
    @JvmField val title: String = "",
    @JvmField val type: String = "",
    @JvmField val topBarColor: String = "",
    @JvmField val sharedLink: String = "",
    @JvmField val date: String = "",
) : CommonNewsModel()

/** The favourites screen's name for its items. */
class FavouriteNews : NewsModel()
