package kz.lorvenia.tengrinewskotlin.ui.widget.main_news

import U0.t_2
import U0.z_2
import V0.p_2
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import e1.c_2
import java.util.concurrent.TimeUnit

/**
 * Starts this widget's update work when instances are updated, and cancels it by name when one is
 * deleted.
 */
class MainNewsWidgetProvider: AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // One-off update of the widget
        val newsWorkRequest =
            t_2(MainNewsWidgetUpdateWorker::class.java)
                .g()
                .b()
        // Both requests here and the cancel in onDeleted must use this exact name string, or
        // onDeleted will not reach this work.
        p_2.F(context).k("MainNewsWidgetUpdateWorker", newsWorkRequest)

        // Recurring update of the widget
        val newsPeriodRequest =
            z_2(MainNewsWidgetUpdateWorker::class.java, TimeUnit.MINUTES)
                .h(TimeUnit.MINUTES)
                .b()
        p_2.F(context).E("MainNewsWidgetUpdateWorker", newsPeriodRequest)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)

        // With a null context nothing is cancelled.
        context?.let {
            // Cancel the widget's update work by its unique name
            val workManager = p_2.F(it)
            workManager.d.e(c_2(workManager, "MainNewsWidgetUpdateWorker", true))
        }
    }
}
