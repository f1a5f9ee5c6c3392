package kz.lorvenia.tengrinewskotlin.ui.widget.discussion

import U0.t_2
import U0.z_2

import V0.p_2

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent

import e1.c_2

import java.util.concurrent.TimeUnit

class DiscussionWidgetProvider : AppWidgetProvider() {
    /**
     * This runs for every broadcast this receiver gets, after super has dispatched it to onUpdate
     * or onDeleted. An update broadcast therefore issues the same two requests twice, once here
     * and once through onUpdate.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        context?.also {
            p_2.F(context).apply {
                val workName = DiscussionWidgetUpdateWorker::class.java.simpleName
                val oneTimeRequest = t_2(DiscussionWidgetUpdateWorker::class.java).g().b()
                k(
                    workName,
                    oneTimeRequest
                )

                val workRequest = z_2(DiscussionWidgetUpdateWorker::class.java, 1, TimeUnit.MINUTES)
                    .h(1, TimeUnit.MINUTES).b()
                E(workName, workRequest)
            }
        }

    }

    /**
     * appWidgetIds is not used here. The worker looks up every placed widget of this provider
     * itself, so one work name covers them all.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        p_2.F(context).apply {
            val workName = DiscussionWidgetUpdateWorker::class.java.simpleName
            val oneTimeRequest = t_2(DiscussionWidgetUpdateWorker::class.java).g().b()
            k(
                workName,
                oneTimeRequest
            )

            val workRequest =
                z_2(DiscussionWidgetUpdateWorker::class.java, 1, TimeUnit.MINUTES)
                    .h(1, TimeUnit.MINUTES).b()
            E(workName, workRequest)
        }
    }

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        context?.also {
            p_2.F(context).apply {
                val workName = DiscussionWidgetUpdateWorker::class.java.simpleName
                // Cancels the unique work on the task executor
                d.e(
                    c_2(this, workName, true)
                )
            }
        }
    }
}
