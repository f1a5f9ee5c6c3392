/*
 * Keeps the discussion widget's background refresh scheduled. Each onUpdate, and any broadcast
 * this provider receives, queues a one-time refresh under the REPLACE policy and a periodic
 * refresh under KEEP. The disabled broadcast cancels both, while onDeleted cancels only the
 * periodic work.
 */
package kz.lorvenia.tengrinewskotlin.ui.widget.discussion

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.PeriodicWorkRequest

import androidx.work.WorkManager

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent


import java.util.concurrent.TimeUnit

class DiscussionWidgetProvider : AppWidgetProvider() {
    /**
     * super first dispatches the broadcast to onUpdate, onDeleted and the other callbacks. The
     * code after it then runs for every action except DISABLED, so an update broadcast queues the
     * one-time request twice, and REPLACE keeps only the later one.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        context?.also {
            WorkManager.getInstance(context).apply {
                val workName = DiscussionWidgetUpdateWorker::class.java.simpleName
                // return@apply skips the enqueue steps below once both unique names are cancelled.
                if (intent?.action == AppWidgetManager.ACTION_APPWIDGET_DISABLED) {
                    cancelUniqueWork(workName)
                    cancelUniqueWork("${workName}OneTime")
                    return@apply
                }
                val oneTimeRequest = OneTimeWorkRequest.Builder(DiscussionWidgetUpdateWorker::class.java).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).build()
                // REPLACE cancels any pending or running one-time refresh of this name, so
                // repeated broadcasts collapse into a single run.
                enqueueUniqueWork(
                    "${workName}OneTime",
                    ExistingWorkPolicy.REPLACE,
                    oneTimeRequest
                )

                val workRequest = PeriodicWorkRequest.Builder(DiscussionWidgetUpdateWorker::class.java, 1, TimeUnit.MINUTES)
                    .setInitialDelay(1, TimeUnit.MINUTES).build()
                // KEEP leaves an unfinished periodic schedule as it is, so the new request, with
                // its initial delay, is dropped while one already exists.
                enqueueUniquePeriodicWork(workName, ExistingPeriodicWorkPolicy.KEEP, workRequest)
            }
        }

    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        WorkManager.getInstance(context).apply {
            val workName = DiscussionWidgetUpdateWorker::class.java.simpleName
            val oneTimeRequest = OneTimeWorkRequest.Builder(DiscussionWidgetUpdateWorker::class.java).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).build()
            enqueueUniqueWork(
                "${workName}OneTime",
                ExistingWorkPolicy.REPLACE,
                oneTimeRequest
            )

            val workRequest =
                PeriodicWorkRequest.Builder(DiscussionWidgetUpdateWorker::class.java, 1, TimeUnit.MINUTES)
                    .setInitialDelay(1, TimeUnit.MINUTES).build()
            enqueueUniquePeriodicWork(workName, ExistingPeriodicWorkPolicy.KEEP, workRequest)
        }
    }

    /**
     * This cancels the periodic name on every deletion, without checking whether other instances
     * remain; the OneTime name is left alone here.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        context?.also {
            WorkManager.getInstance(context).apply {
                val workName = DiscussionWidgetUpdateWorker::class.java.simpleName
                // Cancels the unique work on the task executor
                cancelUniqueWork(workName)
            }
        }
    }
}
