/*
 * Supplies the text-news update worker with its AppWidgetManager and with the ids of every placed
 * TextNewsWidgetProvider widget, both from the worker's application context.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import kz.lorvenia.tengrinewskotlin.ui.widget.news.TextNewsWidgetProvider
import kz.lorvenia.tengrinewskotlin.ui.widget.news.TextNewsWidgetUpdateWorker

internal class TextNewsWidgetIdsLookup(private val owner: TextNewsWidgetUpdateWorker) :
    () -> AppWidgetManager {
    override fun invoke(): AppWidgetManager =
        AppWidgetManager.getInstance(owner.applicationContext)
}

/**
 * Reads ids through the owner's appWidgetManager, so it returns an empty array when no text-news
 * widget is placed.
 */
internal class TextNewsWidgetComponentLookup(private val owner: TextNewsWidgetUpdateWorker) :
    () -> IntArray {
    override fun invoke(): IntArray =
        owner.appWidgetManager.getAppWidgetIds(
            ComponentName(
                owner.applicationContext,
                TextNewsWidgetProvider::class.java
            )
        )
}
