/*
 * Exposes the worker's widget refresh as a suspend call.
 */
package app.widget

import kz.lorvenia.tengrinewskotlin.ui.widget.news.NewsWidgetUpdateWorker

internal class NewsWidgetUpdateJob(private val worker: NewsWidgetUpdateWorker) {
    suspend fun run() = worker.updateWidgets()
}
