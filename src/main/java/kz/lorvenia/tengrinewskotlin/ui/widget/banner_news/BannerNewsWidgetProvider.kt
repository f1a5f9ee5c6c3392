package kz.lorvenia.tengrinewskotlin.ui.widget.banner_news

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
 * appWidgetIds is not used here. The worker looks up every placed widget of this provider itself,
 * so work names derived from the worker class cover all of them.
 */
class BannerNewsWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        WorkManager.getInstance(context).apply {
            val workName = BannerNewsWidgetUpdateWorker::class.java.simpleName
            val oneTimeRequest = OneTimeWorkRequest.Builder(BannerNewsWidgetUpdateWorker::class.java).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).build()
            enqueueUniqueWork(
                "${workName}OneTime",
                ExistingWorkPolicy.REPLACE,
                oneTimeRequest
            )

            val workRequest =
                PeriodicWorkRequest.Builder(BannerNewsWidgetUpdateWorker::class.java, 1, TimeUnit.MINUTES)
                    .setInitialDelay(1, TimeUnit.MINUTES).build()
            enqueueUniquePeriodicWork(workName, ExistingPeriodicWorkPolicy.KEEP, workRequest)
        }
    }

    /**
     * This uses the same work names as onUpdate, so it refers to the work queued there.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        context?.also {
            val remaining = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, BannerNewsWidgetProvider::class.java))
            if (remaining.isEmpty()) WorkManager.getInstance(context).apply {
                val workName = BannerNewsWidgetUpdateWorker::class.java.simpleName
                // Cancels the unique work on the task executor
                cancelUniqueWork(workName)
                cancelUniqueWork("${workName}OneTime")
            }
        }
    }
}
