package kz.lorvenia.tengrinewskotlin.ui.widget.main_news

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import java.util.concurrent.TimeUnit

/**
 * Starts this widget's update work when instances are updated, and cancels it by name when one is
 * deleted.
 */
class MainNewsWidgetProvider: AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // One-off update of the widget
        val newsWorkRequest =
            OneTimeWorkRequest.Builder(MainNewsWidgetUpdateWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        // The requests here and the cancels in onDeleted must use these exact name strings, or
        // onDeleted will not reach this work.
        WorkManager.getInstance(context).enqueueUniqueWork("MainNewsWidgetUpdateWorker", ExistingWorkPolicy.REPLACE, newsWorkRequest)

        // Recurring update of the widget
        val newsPeriodRequest =
            PeriodicWorkRequest.Builder(MainNewsWidgetUpdateWorker::class.java, 1, TimeUnit.MINUTES)
                .setInitialDelay(1, TimeUnit.MINUTES)
                .build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("MainNewsWidgetPeriodicUpdateWorker", ExistingPeriodicWorkPolicy.KEEP, newsPeriodRequest)
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)

        // With a null context nothing is cancelled.
        context?.let {
            // Cancel the widget's update work by its unique names once no instance remains
            val remaining = AppWidgetManager.getInstance(it)
                .getAppWidgetIds(ComponentName(it, MainNewsWidgetProvider::class.java))
            if (remaining.isEmpty()) {
                val workManager = WorkManager.getInstance(it)
                workManager.cancelUniqueWork("MainNewsWidgetUpdateWorker")
                workManager.cancelUniqueWork("MainNewsWidgetPeriodicUpdateWorker")
            }
        }
    }
}
