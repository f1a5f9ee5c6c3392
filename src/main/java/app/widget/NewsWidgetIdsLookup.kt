/*
 * Supplies the news update worker with its AppWidgetManager and with the ids of every placed
 * NewsWidgetProvider widget.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import kz.lorvenia.tengrinewskotlin.ui.widget.news.NewsWidgetProvider
import kz.lorvenia.tengrinewskotlin.ui.widget.news.NewsWidgetUpdateWorker

internal class NewsWidgetIdsLookup(private val owner: NewsWidgetUpdateWorker) : () -> AppWidgetManager {
    override fun invoke(): AppWidgetManager = AppWidgetManager.getInstance(owner.applicationContext)
}

/**
 * Lists widgets through the owner's appWidgetManager. The result is empty when no widget of this
 * provider is placed.
 */
internal class NewsWidgetComponentLookup(private val owner: NewsWidgetUpdateWorker) : () -> IntArray {
    override fun invoke(): IntArray = owner.appWidgetManager.getAppWidgetIds(
        ComponentName(owner.applicationContext, NewsWidgetProvider::class.java)
    )
}
