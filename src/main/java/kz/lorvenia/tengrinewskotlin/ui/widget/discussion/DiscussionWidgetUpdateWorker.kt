/*
 * Fetches the top-discussion list and shows its first item on every placed discussion widget.
 * updateWidgets shows a loading layout, calls the repository's remote source, then passes each
 * widget id to showNews or showErrorState. All three layouts get their click targets from
 * bindClickIntents, which binds fixed ids plus one root id chosen by the caller. The ids,
 * AppWidgetManager and repository are lazy, so the id set is fixed for one run.
 */
package kz.lorvenia.tengrinewskotlin.ui.widget.discussion

import app.news.data.NewsRepository
import app.core.Status
import app.core.foregroundNotification
import org.koin.core.context.GlobalContext

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters


import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity

class DiscussionWidgetUpdateWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * The hash of the class's simple name is raised to 114 when it is lower, so every negative
     * hash, and a null name's 0, becomes 114; it is used only as the foreground notification id.
     */
    private val notificationId = this::class.simpleName.hashCode()
        .let { if (it < 114) 114 else it }

    /**
     * This is resolved once on first access, so the ids are fixed for the run; because it is lazy,
     * it can use appWidgetManager even though that is declared below it.
     */
    private val widgetIds by lazy {
        appWidgetManager.getAppWidgetIds(
            ComponentName(applicationContext, DiscussionWidgetProvider::class.java)
        )
    }
    private val appWidgetManager by lazy { AppWidgetManager.getInstance(applicationContext) }
    /**
     * The repository is taken from the global Koin container, which must already be started.
     */
    private val newsRepository by lazy { GlobalContext.get().get<NewsRepository>() }

    override suspend fun doWork(): Result {
        return coroutineScope { updateWidgets() }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(
            notificationId,
            foregroundNotification(
                applicationContext,
                "DiscussionWidget"
            )
        )
    }

    /**
     * viewRoot adds each layout's own root id as a click target: layout_loading for the loading
     * layout, widget_state_root for the error layout, and the header id, which is already bound,
     * for the news layout.
     */
    private fun bindClickIntents(
        views: RemoteViews,
        mainNews: MainNewsModel?,
        viewRoot: Int,
    ) {
        val context = applicationContext
        // From Android 12 a mutability flag must be given, so FLAG_MUTABLE is added there; older
        // versions get only FLAG_UPDATE_CURRENT.
        val mutable =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent: PendingIntent = mainNews?.let { news ->
            val intent = Intent(context, MainActivity::class.java).apply {
                action = "widget_action"
                putExtra("widget_news_model", news)
            }
            // Request code 0 with FLAG_UPDATE_CURRENT means each call with news rewrites the
            // extras of one shared PendingIntent; only the "widget_action" action keeps it apart
            // from the plain intent below.
            PendingIntent.getActivity(context, 0, intent, mutable)
        } ?: run {
            val intent = Intent(context, MainActivity::class.java)
            PendingIntent.getActivity(context, 0, intent, mutable)
        }

        views.setOnClickPendingIntent(R.id.widget_discussion_header_text, pendingIntent)
        views.setOnClickPendingIntent(R.id.layout_views_comments, pendingIntent)
        views.setOnClickPendingIntent(R.id.widget_discussion_content, pendingIntent)
        views.setOnClickPendingIntent(viewRoot, pendingIntent)
    }

    private fun showErrorState(appWidgetManager: AppWidgetManager, id: Int, error: String) {
        val views =
            RemoteViews("kz.ralravia", R.layout.widget_discussion_state)

        val pendingIntentFlag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        val intentUpdate = Intent(applicationContext, DiscussionWidgetProvider::class.java)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        // Request code 0 with FLAG_UPDATE_CURRENT makes each call rewrite the shared broadcast's
        // id array to the latest id, but the provider refreshes every widget regardless.
        val refreshPendingIntent = PendingIntent.getBroadcast(
            applicationContext, 0, intentUpdate, pendingIntentFlag
        )

        views.setTextViewText(R.id.widget_discussion_header_text, applicationContext.getString(R.string.widget_title_widget_discussion))
        views.setTextViewText(R.id.widget_info_text, error)
        views.setOnClickPendingIntent(R.id.widget_info_button, refreshPendingIntent)
        // Besides the refresh button, the header and the state root of the error panel open the
        // app.
        bindClickIntents(views, null, R.id.widget_state_root)
        appWidgetManager.updateAppWidget(id, views)
    }

    private fun showNews(appWidgetManager: AppWidgetManager, appWidgetId: Int, mainNews: MainNewsModel) {
        val views =
            RemoteViews("kz.ralravia", R.layout.widget_discussion)
        bindClickIntents(views, mainNews, R.id.widget_discussion_header_text)
        views.setTextViewText(R.id.widget_discussion_header_text, applicationContext.getString(R.string.widget_title_widget_discussion))

        views.setTextViewText(R.id.widget_discussion_text_title, mainNews.title)
        views.setTextViewText(R.id.widget_discussion_text_date, mainNews.dateStr.toString())
        views.setTextViewText(R.id.widget_discussion_text_comments, mainNews.comments_count.toString())
        views.setTextViewText(R.id.widget_discussion_text_views_bottom, mainNews.view_count.toString())
        // view_count fills two TextViews but only the top one is hidden at zero, so with a
        // view_count of 0 the bottom counter still shows "0".
        views.setTextViewText(R.id.widget_discussion_text_views, mainNews.view_count.toString())

        if (mainNews.view_count == 0) {
            views.setViewVisibility(R.id.widget_discussion_text_views, View.GONE)
        }

        if (mainNews.comments_count == 0) {
            views.setViewVisibility(R.id.widget_discussion_text_comments, View.GONE)
        }

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }


    /**
     * This always returns success, so a failed fetch is never retried with backoff; the widgets
     * wait for the periodic run or a refresh tap.
     */
    private suspend fun updateWidgets(): Result {
        try {
            for (widgetId in widgetIds) {
                val views =
                    RemoteViews("kz.ralravia", R.layout.widget_discussion_loading)
                bindClickIntents(views, null, R.id.layout_loading)
                appWidgetManager.updateAppWidget(widgetId, views)
            }

            val apiResult = newsRepository.remoteSource.getNewsList(
                1,
                ProjectType.TOP_DISCUSSION,
                null,
                IntervalType.DAY
            )
            // Any status other than ERROR and SUCCESS leaves every widget on the loading layout
            // drawn above.
            when (apiResult.status) {
                Status.ERROR -> {
                    for (widgetId in widgetIds) {
                        showErrorState(
                            appWidgetManager,
                            widgetId,
                            "error status ${apiResult.message}"
                        )
                    }
                }

                Status.SUCCESS -> {
                    val items = apiResult.data ?: emptyList()
                    if (isStopped) return Result.success() // worker был отменён — не обновляем виджеты
                    if (items.isEmpty()) {
                        for (widgetId in widgetIds) {
                            val errorDescription = applicationContext.getString(R.string.error_news_unavailable)
                            showErrorState(appWidgetManager, widgetId, errorDescription)
                        }
                    } else {
                        for (widgetId in widgetIds) {
                            showNews(appWidgetManager, widgetId, items[0])
                        }
                    }
                }

                else -> {}
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that a stopped worker ends as a cancelled coroutine
            // rather than drawing an error panel.
            if (e is CancellationException) throw e
            for (widgetId in widgetIds) {
                showErrorState(
                    appWidgetManager,
                    widgetId,
                    "Error ${e.message}"
                )
            }
        }
        return Result.success()
    }
}
