/*
 * Refreshes every home-screen widget registered to NewsWidgetProvider as a WorkManager coroutine
 * job. updateWidgets first switches each widget to a loading layout, then fetches news from the
 * NewsRepository that Koin provides, then gives each widget either a list layout fed by
 * NewsWidgetService or an error layout. Every layout gets the same refresh buttons from
 * bindClickIntents, which rebroadcast ACTION_APPWIDGET_UPDATE to the provider for a single widget
 * id. The widget manager, repository and widget id array are resolved lazily, once per worker
 * instance, and shared by all of these steps.
 */
package kz.lorvenia.tengrinewskotlin.ui.widget.news

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.core.os.bundleOf
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.core.foregroundNotification
import com.google.gson.Gson
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.coroutineScope
import kz.lorvenia.tengrinewskotlin.BuildConfig
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import app.core.NetworkResult
import app.news.data.NewsRepository

class NewsWidgetUpdateWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    companion object {
        private val TAG = "logE ${NewsWidgetUpdateWorker::class.java.simpleName}"
    }

    // Notification id derived from the class name, never lower than 118
    private val notificationId =
        NewsWidgetUpdateWorker::class.simpleName.hashCode().coerceAtLeast(118)

    /**
     * Used only to turn the news list into the JSON string that goes into the adapter intent.
     */
    private val newsFormatter = Gson()

    internal val appWidgetManager by lazy { AppWidgetManager.getInstance(applicationContext) }
    private val newsRepository by lazy { GlobalContext.get().get<NewsRepository>() }
    /**
     * The id array is read on first use and reused for the loading, result and error passes, so
     * widgets added during a run are not seen. With no widgets, every loop is a no-op, but getNews
     * is still called.
     */
    private val widgetIds by lazy {
        appWidgetManager.getAppWidgetIds(
            ComponentName(
                applicationContext,
                NewsWidgetProvider::class.java
            )
        )
    }

    /**
     * All the work happens in updateWidgets, and its Result is returned to WorkManager as is.
     */
    override suspend fun doWork(): Result = coroutineScope { updateWidgets() }

    /**
     * WorkManager calls this when the job has to run in a foreground service, such as expedited
     * work on releases before Android 12. It reuses notificationId and passes a foreground service
     * type of 0.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo =
        ForegroundInfo(notificationId, foregroundNotification(applicationContext, "NewsWidget"), 0)

    /**
     * Builds the refresh broadcast for one widget and attaches it to the logo and refresh buttons
     * of whatever layout is passed in. The caller must still push the views with updateAppWidget.
     */
    private fun bindClickIntents(id: Int, widgetViews: RemoteViews) {

        val pendingIntentClick: PendingIntent =
            Intent(applicationContext, MainActivity::class.java).let { activityIntent ->
                PendingIntent.getActivity(
                    applicationContext,
                    0,
                    activityIntent,
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

        // The explicit component plus ACTION_APPWIDGET_UPDATE makes the provider's onUpdate run
        // again, with only this widget's id.
        val refreshIntent =
            Intent(applicationContext, NewsWidgetProvider::class.java)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))

        val pendingRefreshIntent = PendingIntent.getBroadcast(
            applicationContext,
            0,
            refreshIntent,
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // Both buttons trigger a widget refresh
        widgetViews.run {
            setOnClickPendingIntent(R.id.btn_logo, pendingRefreshIntent)
            setOnClickPendingIntent(R.id.btn_refresh, pendingRefreshIntent)
        }
    }

    private fun updateErrorWidget(
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        errorMessage: String
    ) {
        // Shows errorMessage in the error layout; the dedicated error refresh control gets the
        // same kind of single-widget update broadcast as the header buttons.
        val widgetViews = RemoteViews(BuildConfig.APPLICATION_ID, R.layout.web_widget_error)

        bindClickIntents(appWidgetId, widgetViews)

        val refreshIntent=Intent(applicationContext,NewsWidgetProvider::class.java)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,intArrayOf(appWidgetId))

        val pendingRefreshIntent=PendingIntent.getBroadcast(applicationContext, 0, refreshIntent,(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0) or
                PendingIntent.FLAG_UPDATE_CURRENT)

        widgetViews.setTextViewText(R.id.error_message_text, errorMessage)

        widgetViews.setOnClickPendingIntent(R.id.error_message_refresh, pendingRefreshIntent)

        appWidgetManager.updateAppWidget(appWidgetId, widgetViews)
    }

    private fun updateNewsWidget(
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        items: List<*>
    ) {
        // Fills the list through a remote adapter; the rows are built by NewsWidgetService from
        // the intent below, not by this worker.
        val widgetViews = RemoteViews(BuildConfig.APPLICATION_ID, R.layout.web_widget_news)

        // The item list is sent as one JSON string under "news". "widget_id" carries every widget
        // id, not only appWidgetId. The extras also go into the data: the service keeps one factory
        // per distinct intent (extras not counted), so a new list needs an intent of its own.
        val adapterIntent = Intent(applicationContext, NewsWidgetService::class.java).apply {
            newsFormatter.toJson(items).let {
                putExtras(bundleOf("news" to it))
            }
            putExtras(bundleOf("widget_id" to widgetIds))
            putExtras(bundleOf("is_only_text" to false))
            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
        }

        val activityIntent=Intent(applicationContext,MainActivity::class.java)

        val toActivityClickPendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            activityIntent,
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0) or
                    PendingIntent.FLAG_UPDATE_CURRENT)

        // Binds the header buttons before the views are pushed, so the list layout keeps its
        // refresh controls.
        bindClickIntents(appWidgetId, widgetViews)

        widgetViews.run {
            // Each row's click is the template combined with that row's fill-in intent. From
            // Android 12 the template has to be FLAG_MUTABLE, or the fill-in extras cannot be
            // merged into it.
            setPendingIntentTemplate(R.id.list_view, toActivityClickPendingIntent)
            setRemoteAdapter(R.id.list_view, adapterIntent)
        }

        appWidgetManager.updateAppWidget(appWidgetId, widgetViews)
    }

    /**
     * Every outcome returns success, including a failed fetch or a thrown exception, so
     * WorkManager never retries this run; failures show up only in the widgets.
     */
    internal suspend fun updateWidgets(): Result = try {

        widgetIds.forEach { appWidgetId ->

            appWidgetManager.run {
                // The loading layout goes up before the network call, so the buttons still work
                // while the fetch is pending.
                RemoteViews(
                    BuildConfig.APPLICATION_ID,
                    R.layout.web_widget_loading
                ).let { remoteViews ->
                    remoteViews.setViewVisibility(R.id.pb_loader, View.VISIBLE)
                    bindClickIntents(appWidgetId, remoteViews)
                    updateAppWidget(appWidgetId, remoteViews)
                }
            }
        }

        val jobResult =
            newsRepository.getNews()

        when (jobResult.status) {
            NetworkResult.Status.SUCCESS -> {
                // A null payload is treated like an empty list, so both end in the no-data
                // message.
                val newsContent = jobResult.data ?: emptyList()
                    // If the work was stopped during the fetch, no widget is updated and each one
                    // stays on the loading layout.
                    if (!isStopped) {
                        if (newsContent.isEmpty()) {
                            val errorMessage = applicationContext.getString(R.string.error_no_data)
                            widgetIds.forEach { appWidgetId ->
                                appWidgetManager.run {
                                    updateErrorWidget(this, appWidgetId, errorMessage)
                                }
                            }
                        } else {
                            widgetIds.forEach { appWidgetId ->
                                appWidgetManager.run {
                                    updateNewsWidget(
                                        this,
                                        appWidgetId,
                                        newsContent
                                    )
                                }
                            }
                        }
                    }
            }

            NetworkResult.Status.ERROR -> {
                widgetIds.forEach { appWidgetId ->
                    appWidgetManager.run {
                        // The repository's message is appended as is; a null message appears as
                        // the text "null".
                        updateErrorWidget(this, appWidgetId, "error status ${jobResult.message}")
                    }
                }

            }

            else -> {}
        }

        Result.success()
    } catch (e: Exception) {
        // The error is shown in every widget, then logged; the exception is not rethrown.
        val errorMessage = "Error ${e.message}"
        widgetIds.forEach { appWidgetId ->
            appWidgetManager.run {
                updateErrorWidget(
                    this,
                    appWidgetId,
                    errorMessage
                )
            }
        }
        Log.e(TAG, "Status EXCEPTION ${e.message}")
        Result.success()
    }
}
