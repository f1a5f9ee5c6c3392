/*
 * Supplies the collection widget's item factory by reading the news list as JSON, the widget ids
 * and a text-only flag from the intent and passing them to NewsRemoteViewsFactory.
 */
package kz.lorvenia.tengrinewskotlin.ui.widget.news

import android.content.Intent
import android.widget.RemoteViewsService
import java.lang.reflect.Type
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import app.widget.NewsRemoteViewsFactory

class NewsWidgetService: RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        val str = intent.getStringExtra("news")
        val widgetIds = intent.getIntArrayExtra("widget_id")
        // The flag is false when the extra is absent.
        val isWithText = intent.getBooleanExtra("is_only_text", false)

        // Type of ArrayList<MainNewsModel> used to parse the news JSON
        val type: Type = TypeToken.getParameterized(ArrayList::class.java, MainNewsModel::class.java).type
        // The news extra must hold a JSON array of MainNewsModel objects.
        val list: List<MainNewsModel> = GsonBuilder().create().fromJson(str.toString(), type)
        return NewsRemoteViewsFactory(applicationContext, list, widgetIds, isWithText)
    }
}
