/*
 * Wraps the text-news worker's widget refresh as one suspend call.
 */
package app.widget

import kz.lorvenia.tengrinewskotlin.ui.widget.news.TextNewsWidgetUpdateWorker

internal class TextNewsWidgetUpdateJob(private val worker: TextNewsWidgetUpdateWorker) {
    suspend fun run() = worker.updateWidgets()
}
