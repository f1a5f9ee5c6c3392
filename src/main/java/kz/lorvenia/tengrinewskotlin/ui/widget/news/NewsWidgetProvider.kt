/*
 * Starts the background refresh of the news widgets whenever the system asks the provider for an
 * update. It enqueues one run right away plus a recurring run, each under its own unique work
 * name.
 */
package kz.lorvenia.tengrinewskotlin.ui.widget.news

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import java.util.concurrent.TimeUnit

class NewsWidgetProvider: AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // One-off update of the widget
        val newsWorkRequest =
            OneTimeWorkRequest.Builder(NewsWidgetUpdateWorker::class.java)
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
        // REPLACE cancels an unfinished one-off run and starts over with this request.
        WorkManager.getInstance(context).enqueueUniqueWork("NewsWidgetUpdateWorker", ExistingWorkPolicy.REPLACE, newsWorkRequest)

        // Recurring update of the widget
        val newsPeriodRequest =
            PeriodicWorkRequest.Builder(NewsWidgetUpdateWorker::class.java, 1, TimeUnit.MINUTES)
                .setInitialDelay(1, TimeUnit.MINUTES)
                .build()
        // KEEP leaves an existing periodic chain untouched, so repeated onUpdate calls do not
        // reset its schedule; WorkManager raises intervals below its 15-minute minimum to that
        // minimum.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork("NewsWidgetPeriodicUpdateWorker", ExistingPeriodicWorkPolicy.KEEP, newsPeriodRequest)
    }
}
