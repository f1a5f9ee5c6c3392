package kz.lorvenia.tengrinewskotlin.ui.widget.news

import U0.t_2
import U0.z_2
import V0.p_2
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import java.util.concurrent.TimeUnit

/**
 * Starts the news widget's one-off and recurring update work on every update.
 */
class NewsWidgetProvider: AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // One-off update of the widget
        val newsWorkRequest =
            t_2(NewsWidgetUpdateWorker::class.java)
                .g()
                .b()
        // This name differs from the main-news worker's, so the two widgets' work is tracked
        // separately.
        p_2.F(context).k("NewsWidgetUpdateWorker", newsWorkRequest)

        // Recurring update of the widget
        val newsPeriodRequest =
            z_2(NewsWidgetUpdateWorker::class.java, TimeUnit.MINUTES)
                .h(TimeUnit.MINUTES)
                .b()
        p_2.F(context).E("NewsWidgetUpdateWorker", newsPeriodRequest)
    }
}
