package kz.lorvenia.tengrinewskotlin.ui.widget.news

import U0.t_2
import U0.z_2
import V0.p_2
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import java.util.concurrent.TimeUnit

class TextNewsWidgetProvider : AppWidgetProvider() {
    /**
     * appWidgetIds is not read, because the worker updates every TextNewsWidgetProvider widget
     * itself. Both requests are passed under the worker's simple class name.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        val request = t_2(TextNewsWidgetUpdateWorker::class.java).g().b()
        p_2
            .F(context)
            .k(TextNewsWidgetUpdateWorker::class.java.simpleName,request)

        z_2(TextNewsWidgetUpdateWorker::class.java,TimeUnit.MINUTES).h(
            TimeUnit.MINUTES).b().run {
            p_2.F(context)
                .E(
                    TextNewsWidgetUpdateWorker::class.java.simpleName,
                    this)
        }
    }
}
