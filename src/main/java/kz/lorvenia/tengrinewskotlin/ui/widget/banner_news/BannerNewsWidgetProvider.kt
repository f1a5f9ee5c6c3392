package kz.lorvenia.tengrinewskotlin.ui.widget.banner_news

import U0.t_2
import U0.z_2

import V0.p_2

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

import e1.c_2

import java.util.concurrent.TimeUnit

/**
 * appWidgetIds is not used here. The worker looks up every placed widget of this provider itself,
 * so one work name derived from the worker class covers all of them.
 */
class BannerNewsWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        p_2.F(context).apply {
            val workName = BannerNewsWidgetUpdateWorker::class.java.simpleName
            val oneTimeRequest = t_2(BannerNewsWidgetUpdateWorker::class.java).g().b()
            k(
                workName,
                oneTimeRequest
            )

            val workRequest =
                z_2(BannerNewsWidgetUpdateWorker::class.java, 1, TimeUnit.MINUTES)
                    .h(1, TimeUnit.MINUTES).b()
            E(workName, workRequest)
        }
    }

    /**
     * This uses the same work name as onUpdate, so it refers to the work queued there.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        context?.also {
            p_2.F(context).apply {
                val workName = BannerNewsWidgetUpdateWorker::class.java.simpleName
                // Cancels the unique work on the task executor
                d.e(
                    c_2(this, workName, true)
                )
            }
        }
    }
}
