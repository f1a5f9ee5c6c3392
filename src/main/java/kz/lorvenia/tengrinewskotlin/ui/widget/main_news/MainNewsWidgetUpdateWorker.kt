/*
 * Refreshes every main-news home-screen widget from a background job. Each run first switches
 * every widget to a progress layout. It then fetches news from the repository and shows either the
 * first item with its photo or a status layout with a message. The status layout appears when the
 * list is empty, the fetch returns an error status, or an exception occurs. The AppWidgetManager,
 * the repository and the widget ids are resolved lazily once per worker instance and shared by all
 * the helpers.
 */
package kz.lorvenia.tengrinewskotlin.ui.widget.main_news

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.bumptech.glide.Glide
import app.core.NetworkResult
import app.core.foregroundNotification
import app.core.roundCorners
import app.news.data.NewsRepository
import kotlinx.coroutines.coroutineScope
import org.koin.core.context.GlobalContext
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity

class MainNewsWidgetUpdateWorker(context: Context, params: WorkerParameters): CoroutineWorker(context,params) {

    private val appWidgetManager by lazy { AppWidgetManager.getInstance(applicationContext) }
    /**
     * Taken from the Koin global container on first use; its getNews() supplies the list shown.
     */
    private val delayProvider by lazy { GlobalContext.get().get<NewsRepository>() }
    /**
     * Read once per worker instance on first use, so a widget added while this run is in progress
     * is not included in its loops.
     */
    private val widgetIds by lazy { appWidgetManager.getAppWidgetIds(ComponentName(applicationContext, MainNewsWidgetProvider::class.java)) }

    /**
     * Builds the news layout for one widget with text and click targets first, then the photo, so
     * a failed image load still pushes a title-only widget through updateAppWidget.
     */
    private fun showNews(appWidgetManager: AppWidgetManager, widgetId: Int, news: MainNewsModel) {

        val remoteViews = RemoteViews(applicationContext.packageName, R.layout.layout_news_widget)
        bindClickIntent(remoteViews, news, R.id.cv_widget_main_news)
        remoteViews.setTextViewText(R.id.tv_news_title, news.title)
        remoteViews.setViewVisibility(R.id.fl_progress_widget, View.GONE)
        remoteViews.setViewVisibility(R.id.cv_widget_main_news, View.VISIBLE)

        // If there are no widget ids, the !! throws and the catch below skips only the photo.
        try {

            // Image size is taken from the first widget's minimum dimensions
            val size = widgetIds?.firstOrNull()!!.let { appWidgetManager.getAppWidgetOptions(it).let { options ->
                val minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                val minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
                val densityMultiplier = applicationContext.resources.displayMetrics.density
                // Example: a min width of 250 dp and a min height of 110 dp at density 2.0 give
                // max(250,110)*2 = 500, so the photo is requested as a 500x500 px bitmap, and that
                // size is used for every widget.
                val sz = (Math.max(minWidth, minHeight) * densityMultiplier).toInt()
                sz
            }}
            val requestBuilder = Glide.with(applicationContext).asBitmap().load(news.photo).submit(size, size)
            // get() blocks this thread until Glide finishes or fails, and a failure throws into
            // the catch below.
            val targetBitmap = requestBuilder.get()

            val corneredBitmap = roundCorners(targetBitmap, 4f)


            remoteViews.setImageViewBitmap(R.id.iv_photo_news, corneredBitmap)
        } catch (e: Exception) {
            Log.e("logE MainNewsWidgetUpdateWorker", "exception ${e.message}")
            e.printStackTrace()
        }

        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Shows the status layout with a message for one widget, for the empty-list, error-status and
     * exception outcomes of doWork.
     */
    private fun showStatus(appWidgetManager: AppWidgetManager, widgetId: Int, msg: String?) {

        val remoteViews = RemoteViews(applicationContext.packageName, R.layout.layout_status_widget)
        bindClickIntent(remoteViews, null, R.id.fl_error_widget)

        val flags = if(Build.VERSION.SDK_INT>=31) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        // Tapping the retry area sends ACTION_APPWIDGET_UPDATE to MainNewsWidgetProvider, whose
        // onUpdate enqueues this worker again.
        val intent = Intent(applicationContext, MainNewsWidgetProvider::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
        }

        val pendingIntent = PendingIntent.getBroadcast(applicationContext, 0, intent, flags)

        remoteViews.setTextViewText(R.id.iv_open_news, applicationContext.getString(R.string.up))
        remoteViews.setTextViewText(R.id.tv_error_msg_desc, msg)
        remoteViews.setOnClickPendingIntent(R.id.fl_progress_error_widget, pendingIntent)

        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * Attaches one activity PendingIntent to the open-news, splash and card views plus viewId.
     * With request code 0 and FLAG_UPDATE_CURRENT, matching intents share one PendingIntent and
     * the latest call's extras replace earlier ones. An intent carrying a news model has action
     * widget_action, so it does not match the plain intent built for null.
     */
    private fun bindClickIntent(remoteViews: RemoteViews, newsModel: MainNewsModel?, viewId: Int) {
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }

        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            newsModel?.let {
                action = "widget_action"
                putExtra("widget_news_model", newsModel)
            }
        }

        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, flags)

        with(remoteViews) {
            setOnClickPendingIntent(R.id.iv_open_news, pendingIntent)
            setOnClickPendingIntent(R.id.ivw_splash, pendingIntent)
            setOnClickPendingIntent(R.id.cv_widget_main_news, pendingIntent)
            setOnClickPendingIntent(viewId, pendingIntent)
        }
    }

    /**
     * Returns Result.success() even after a caught exception, so WorkManager does not retry a
     * failed fetch; the next refresh comes from the periodic request or a tap.
     */
    override suspend fun doWork(): Result = coroutineScope {
        try {
            // Every widget shows the progress layout while getNews() runs.
            widgetIds.forEach { id ->

                with(appWidgetManager) {
                    RemoteViews(applicationContext.packageName, R.layout.layout_news_widget).let {
                        it.setViewVisibility(R.id.fl_progress_widget, View.VISIBLE)
                        it.setViewVisibility(R.id.cv_widget_main_news, View.GONE)
                        bindClickIntent(it, null, R.id.fl_progress_widget)
                        updateAppWidget(id, it)
                    }
                }
            }

            val resultRes = delayProvider.getNews()

            // A status other than SUCCESS or ERROR leaves the widgets on the progress layout.
            when (resultRes.status) {
                NetworkResult.Status.SUCCESS -> {
                    val newsList = resultRes.data ?: listOf()

                    when {
                        // Nothing is shown once the work has been stopped
                        isStopped -> {}
                        newsList.isEmpty() -> {
                            val msg = applicationContext.getString(R.string.empty_news)

                            widgetIds.forEach {
                                showStatus(appWidgetManager, it, msg)
                            }
                        }
                        else -> {
                            // A null data list counts as empty, and every widget gets the same
                            // first item.
                            widgetIds.forEach {
                                showNews(appWidgetManager, it, newsList[0])
                            }
                        }
                    }
                }
                NetworkResult.Status.ERROR -> {
                    widgetIds.forEach {
                        showStatus(appWidgetManager, it, "error status ${resultRes.message}")
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {
            // Each widget gets a status carrying the exception message.
            widgetIds.forEach {
                showStatus(appWidgetManager, it, "Error ${e.message}")
            }

            Log.e("logE MainNewsWidgetUpdateWorker", "Status EXCEPTION ${e.message}")
        }
        Result.success()
    }



    /**
     * WorkManager asks for this when it runs the request as expedited work; the last argument, 0,
     * is the foreground service type.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo =
        ForegroundInfo(notificationId, foregroundNotification(applicationContext, "MainNewsWidget"), 0)

    /**
     * Hash of the class's simple name, raised to 113 when lower; it is set during construction, so
     * it is ready before getForegroundInfo runs.
     */
    private val notificationId = maxOf(this::class.simpleName.hashCode(), 113)
}
