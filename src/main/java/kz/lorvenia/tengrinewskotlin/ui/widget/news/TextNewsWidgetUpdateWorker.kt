/*
 * Rebuilds every widget registered to TextNewsWidgetProvider in a WorkManager coroutine job, which
 * that provider's onUpdate enqueues both as a one-time request and as a periodic one.
 * updateWidgets shows a loading layout on each widget, fetches news from the NewsRepository that
 * Koin provides, and then fills each widget with a list fed by NewsWidgetService in text-only
 * mode, or with an error layout. bindClickIntents gives all three layouts refresh buttons that
 * send ACTION_APPWIDGET_UPDATE back to the provider for one widget. The widget manager, repository
 * and id array are lazy and shared by all of these steps.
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
import androidx.work.WorkerParameters
import com.google.gson.Gson
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kz.lorvenia.tengrinewskotlin.BuildConfig
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import app.core.NetworkResult
import app.news.data.NewsRepository

class TextNewsWidgetUpdateWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    /**
     * Serializes the news list into the single JSON extra read by the list service.
     */
    private val newsFormatter=Gson()

    internal val appWidgetManager by lazy { AppWidgetManager.getInstance(applicationContext) }
    private val newsRepository by lazy { GlobalContext.get().get<NewsRepository>() }
    /**
     * The ids are taken once, on first use, and the same array serves every pass and the
     * "widget_id" extra. An empty array makes all loops no-ops, while the fetch still runs.
     */
    private val widgetIds by lazy {
        appWidgetManager.getAppWidgetIds(
            ComponentName(
                applicationContext,
                TextNewsWidgetProvider::class.java
            )
        )
    }

    /**
     * WorkManager receives whatever Result updateWidgets produces.
     */
    override suspend fun doWork(): Result = coroutineScope { updateWidgets() }

    /**
     * Attaches a single-widget update broadcast to the logo and refresh buttons of the given
     * views; pushing the views is left to the caller.
     */
    private fun bindClickIntents(id:Int,widgetViews:RemoteViews){

        val pendingIntentClick: PendingIntent =
            Intent(applicationContext, MainActivity::class.java).let { activityIntent ->
                PendingIntent.getActivity(
                    applicationContext,
                    0,
                    activityIntent,
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

        // Targets the provider explicitly with only this id, so its onUpdate runs again and
        // enqueues the workers.
        val refreshIntent =
            Intent(applicationContext, TextNewsWidgetProvider::class.java)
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
        // Writes errorMessage into the error layout and pushes it for one widget.
        val widgetViews = RemoteViews(BuildConfig.APPLICATION_ID, R.layout.web_widget_error)

        bindClickIntents(appWidgetId,widgetViews)

        val refreshIntent=Intent(applicationContext,TextNewsWidgetProvider::class.java)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,intArrayOf(appWidgetId))

        val pendingRefreshIntent=PendingIntent.getBroadcast(applicationContext, 0, refreshIntent,
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0) or PendingIntent.FLAG_UPDATE_CURRENT)

        widgetViews.setTextViewText(R.id.error_message_text, errorMessage)

        widgetViews.setOnClickPendingIntent(R.id.error_message_refresh,pendingRefreshIntent)
        // In this layout the dedicated refresh control is hidden, even though its intent is
        // attached, which leaves only the header buttons.
        widgetViews.setViewVisibility(R.id.error_message_refresh,View.GONE)

        appWidgetManager.updateAppWidget(appWidgetId, widgetViews)
    }

    private fun updateNewsWidget(appWidgetManager: AppWidgetManager, appWidgetId: Int,items:List<*>) {

        // The rows themselves come from NewsWidgetService through the remote adapter set below.
        val widgetViews = RemoteViews(BuildConfig.APPLICATION_ID, R.layout.web_widget_news)

        // The list goes out as a single JSON string under "news", and "widget_id" holds all text
        // widget ids. The extras also go into the data: the service keeps one factory per distinct
        // intent (extras not counted), so a new list needs an intent of its own.
        val adapterIntent = Intent(applicationContext, NewsWidgetService::class.java).apply {
            newsFormatter.toJson(items).let {
                putExtras(bundleOf("news" to it))
            }
            putExtras(bundleOf("widget_id" to widgetIds))
            // A true value here selects the text-only row style in the service.
            putExtras(bundleOf("is_only_text" to true))
            data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
        }

        val activityIntent=Intent(applicationContext,MainActivity::class.java)

        // The template has to be FLAG_MUTABLE on Android 12 and later, so that each row's fill-in
        // intent can be merged into it.
        val toActivityClickPendingIntent = PendingIntent.getActivity(
            applicationContext,
            0,
            activityIntent,
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0) or
                    PendingIntent.FLAG_UPDATE_CURRENT)

        // Header buttons are bound before the update, so the list layout can be refreshed too.
        bindClickIntents(appWidgetId,widgetViews)

        widgetViews.run {
            setPendingIntentTemplate(R.id.list_view, toActivityClickPendingIntent)
            setRemoteAdapter(R.id.list_view, adapterIntent)
        }
        appWidgetManager.updateAppWidget(appWidgetId, widgetViews)
    }

    /**
     * Both a failed fetch and a caught exception return success, so WorkManager does not retry;
     * the failure appears only in the widget.
     */
    internal suspend fun updateWidgets():Result=try {
        widgetIds.forEach { appWidgetId ->

            appWidgetManager.run {
                // Puts up the loading layout first, so each widget shows progress while getNews
                // suspends.
                RemoteViews(BuildConfig.APPLICATION_ID, R.layout.web_widget_loading).let { remoteViews ->
                    remoteViews.setViewVisibility(R.id.pb_loader,View.VISIBLE)
                    bindClickIntents(appWidgetId,remoteViews)
                    updateAppWidget(appWidgetId, remoteViews)
                }
            }

        }
        val jobResult=newsRepository.getNews()

        when(jobResult.status){
            NetworkResult.Status.SUCCESS->{
                // A null payload falls through to the same no-data message as an empty list.
                val newsContent=jobResult.data ?: emptyList()
                // If the work was stopped while fetching, nothing is drawn and the loading layout
                // stays.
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
                                updateNewsWidget(this, appWidgetId, newsContent)
                            }
                        }
                    }
                }
            }
            NetworkResult.Status.ERROR->{
                widgetIds.forEach { appWidgetId ->
                    appWidgetManager.run {
                        updateErrorWidget(this, appWidgetId, "error status ${jobResult.message}")
                    }
                }

            }
            else->{}
        }
        Result.success()
    }catch (e:CancellationException){
        // Cancellation is rethrown, so a stopped job ends as cancelled instead of being drawn as
        // an error and reported as success.
        throw e
    }catch (e:Exception){
        // Any other exception is shown on every widget and logged, and the run still returns
        // success.
        widgetIds.forEach { appWidgetId ->
            appWidgetManager.run {
                updateErrorWidget(
                    this,
                    appWidgetId,
                    "Error ${e.message}"
                )
            }
        }
        Log.e("logE ${TextNewsWidgetUpdateWorker::class.java.simpleName}", "Status EXCEPTION ${e.message}")
        Result.success()
    }

}
