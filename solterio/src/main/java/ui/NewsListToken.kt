package ui

import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/** The type of the favourites list ("FavNews"): a list of models.NewsModel. */
class NewsListToken {
    @JvmField val type: Type = object : TypeToken<ArrayList<models.NewsModel>>() {}.type
}
