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

class TextNewsWidgetProvider : AppWidgetProvider() {
    /**
     * appWidgetIds is not read, because the worker updates every TextNewsWidgetProvider widget
     * itself. The periodic request is passed under the worker's simple class name, the one-time
     * request under that name with a "OneTime" suffix.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        val request = OneTimeWorkRequest.Builder(TextNewsWidgetUpdateWorker::class.java).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).build()
        WorkManager
            .getInstance(context)
            .enqueueUniqueWork(TextNewsWidgetUpdateWorker::class.java.simpleName + "OneTime", ExistingWorkPolicy.REPLACE, request)

        PeriodicWorkRequest.Builder(TextNewsWidgetUpdateWorker::class.java, 1, TimeUnit.MINUTES).setInitialDelay(1, TimeUnit.MINUTES).build().run {
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    TextNewsWidgetUpdateWorker::class.java.simpleName,
                    ExistingPeriodicWorkPolicy.KEEP,
                    this)
        }
    }
}
