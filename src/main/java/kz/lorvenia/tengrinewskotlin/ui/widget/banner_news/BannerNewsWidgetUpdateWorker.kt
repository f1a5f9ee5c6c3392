/*
 * Refreshes every placed banner widget in a background WorkManager run. updateWidgets first puts
 * each widget on a loading layout, then asks the news repository for the list. It then redraws
 * each widget with the first item or an error panel, or leaves it on the loading layout. showNews
 * and showErrorState each build a RemoteViews for one widget id and push it. The widget ids,
 * AppWidgetManager and repository are lazy, so they are resolved on first use, and the id set
 * stays fixed for the whole run.
 */
package kz.lorvenia.tengrinewskotlin.ui.widget.banner_news

import app.news.data.NewsRepository
import app.core.Status
import app.core.foregroundNotification
import app.core.roundCorners
import org.koin.core.context.GlobalContext

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.RemoteViews

import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters

import com.bumptech.glide.Glide

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity

class BannerNewsWidgetUpdateWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    /**
     * The hash of the class's simple name is raised to 115 whenever it is lower, so every negative
     * hash, and the 0 from a null name, becomes 115; it is used only as the foreground
     * notification id.
     */
    private val notificationId = this::class.simpleName.hashCode()
        .let { if (it < 115) 115 else it }

    /**
     * This is read once on first access, so a widget placed during a run is drawn only by a later
     * run; because it is lazy, it can use appWidgetManager even though that is declared below it.
     */
    private val widgetIds by lazy {
        appWidgetManager.getAppWidgetIds(
            ComponentName(applicationContext, BannerNewsWidgetProvider::class.java)
        )
    }
    private val appWidgetManager by lazy { AppWidgetManager.getInstance(applicationContext) }
    /**
     * The repository comes from the global Koin container, so Koin must be started before a run
     * first touches this field.
     */
    private val newsRepository by lazy { GlobalContext.get().get<NewsRepository>() }

    override suspend fun doWork(): Result {
        return coroutineScope { updateWidgets() }
    }

    /**
     * WorkManager asks for this when it runs the expedited request as a foreground service, which
     * it does on Android versions before 12.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo {
        return ForegroundInfo(
            notificationId,
            foregroundNotification(
                applicationContext,
                "BannerNewsWidget"
            )
        )
    }

    /**
     * Both branches use request code 0 with FLAG_UPDATE_CURRENT, and extras do not make
     * PendingIntents distinct. So each call with news rewrites the extras of one shared
     * PendingIntent, and only the "widget_action" action keeps it apart from the plain launch
     * intent used by the loading layout.
     */
    private fun bindClickIntents(views: RemoteViews, mainNewsModel: MainNewsModel?) {
        val context = applicationContext
        val pendingIntent: PendingIntent = mainNewsModel?.let { news ->
            val intent = Intent(context, MainActivity::class.java).apply {
                action = "widget_action"
                putExtra("widget_news_model", news)
            }
            PendingIntent.getActivity(
                context,
                0, intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT,
            )
        } ?: run {
            val intent = Intent(context, MainActivity::class.java)
            PendingIntent.getActivity(
                context,
                0, intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT,
            )
        }

        views.setOnClickPendingIntent(R.id.widget_banner_news_root, pendingIntent)
        views.setOnClickPendingIntent(R.id.widget_banner_news_image, pendingIntent)
        views.setOnClickPendingIntent(R.id.widget_banner_news_desc, pendingIntent)
        views.setOnClickPendingIntent(R.id.widget_banner_news_text, pendingIntent)
    }

    /**
     * The refresh broadcast also uses request code 0 with FLAG_UPDATE_CURRENT, so each call
     * rewrites the one shared intent's id array to the latest id. The provider's onUpdate ignores
     * the ids and refreshes every widget anyway.
     */
    private fun showErrorState(appWidgetManager: AppWidgetManager, id: Int, error: String) {
        val views = RemoteViews("kz.ralravia", R.layout.widget_banner_news_state)

        val pendingIntentFlag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        val intentUpdate = Intent(applicationContext, BannerNewsWidgetProvider::class.java)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id))
        val refreshPendingIntent = PendingIntent.getBroadcast(
            applicationContext, 0, intentUpdate, pendingIntentFlag
        )

        views.setTextViewText(R.id.widget_info_text, error)
        views.setOnClickPendingIntent(R.id.widget_info_button, refreshPendingIntent)
        appWidgetManager.updateAppWidget(id, views)
    }

    private fun showNews(appWidgetManager: AppWidgetManager, appWidgetId: Int, mainNews: MainNewsModel) {
        val context = applicationContext
        val views = RemoteViews("kz.ralravia", R.layout.widget_banner_news)
        bindClickIntents(views, mainNews)

        views.setTextViewText(R.id.widget_banner_news_desc, mainNews.title)

        // Any failure in this block, including a Glide load error, is logged and swallowed, so the
        // widget still gets its title without a photo.
        try {
            // Image size is taken from the options of the first widget
            val options = appWidgetManager.getAppWidgetOptions(widgetIds?.firstOrNull()!!)
            val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
            val density = context.resources.displayMetrics.density
            // The side of the square is the larger of min width and min height in dp, times
            // density; for example, 250 by 110 dp at density 2.75 gives 687.5, which is truncated
            // to 687 px.
            val maxWidth = if (minWidth > minHeight) minWidth else minHeight
            val size = (maxWidth * density).toInt()

            // get() blocks until the load ends; this is allowed here because the worker runs off
            // the main thread.
            val bitmap = Glide.with(context).asBitmap()
                .load(mainNews.photo).submit(size, size).get()

            views.setImageViewBitmap(
                R.id.widget_banner_news_photo,
                roundCorners(bitmap, null)
            )
        } catch (e: Exception) {
            Log.e(
                "logE ${this::class.java.simpleName}",
                "exception ${e.message}"
            )
            e.printStackTrace()
        }

        appWidgetManager.updateAppWidget(appWidgetId, views)
    }


    /**
     * This always returns success, so WorkManager never retries a failed fetch with backoff; the
     * next refresh comes from the periodic request or from the refresh button.
     */
    private suspend fun updateWidgets(): Result {
        try {
            for (widgetId in widgetIds) {
                val views = RemoteViews("kz.ralravia", R.layout.widget_state_loading)
                bindClickIntents(views, null)
                appWidgetManager.updateAppWidget(widgetId, views)
            }

            val apiResult = newsRepository.getNews()
            // Any status other than ERROR and SUCCESS leaves each widget on the loading layout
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
                        val errorDescription = applicationContext.getString(R.string.error_news_unavailable)
                        for (widgetId in widgetIds) {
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
        } catch (e: CancellationException) {
            // CancellationException is an Exception, so without this rethrow the catch below would
            // turn the stopping of the worker into an error panel.
            throw e
        } catch (e: Exception) {
            for (widgetId in widgetIds) {
                showErrorState(
                    appWidgetManager,
                    widgetId,
                    "Error ${e.message}"
                )
            }
            Log.e("logE ${this::class.java.simpleName}", "Status EXCEPTION ${e.message}")
        }
        return Result.success()
    }
}
