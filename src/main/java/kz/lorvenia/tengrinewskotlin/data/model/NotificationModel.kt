/*
 * Notification read from JSON whose objet_type value picks a drawable icon and whose fields can be
 * copied into a MainNewsModel for opening as news.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import kz.lorvenia.tengrinewskotlin.R
import com.google.gson.annotations.SerializedName

class NotificationModel(
    val title:String,
    val body:String,
    val url:String?,
    val date:String,

    @SerializedName("objet_type")
    val type: String?,

    @SerializedName("objet_id")
    val id: Int
) {

    /**
     * Only like, dislike, comment_ok and alert have their own drawables; any other type, including
     * null, gets ic_profile.
     */
    val icon:Int
    get() {
        return when(type){
            "like"->R.drawable.ic_like
            "dislike"->R.drawable.ic_dislike
            "comment_ok"->R.drawable.ic_comment_notification
            "alert"->R.drawable.ic_alert
            else ->R.drawable.ic_profile
        }
    }

    /**
     * body becomes shortText and url becomes link, while id keeps the objet_id value.
     */
    fun toMainNewsModel():MainNewsModel{
        // The result is always of type "News", whatever this notification's own type is.
        return MainNewsModel(
            id = id,
            link = url,
            title = title,
            shortText = body,
            dateStr = date,
            type = "News"
        )
    }
}
