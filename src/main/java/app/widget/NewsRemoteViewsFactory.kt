/*
 * Builds one list row per news item for a collection app widget. Each row shows the item's title,
 * holds a click fill-in intent carrying the item, and shows a rounded image that is loaded
 * synchronously at the widget's size. Rows keep their title and click intent even when the image
 * fails to load.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.core.roundCorners
import com.bumptech.glide.Glide
import kotlin.math.max
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity

class NewsRemoteViewsFactory(
    private val context: Context,
    private val items: List<MainNewsModel>,
    private val appWidgetIds: IntArray?,
    private val hideImage: Boolean
) : RemoteViewsService.RemoteViewsFactory {

    override fun onCreate() {}

    override fun onDestroy() {}

    override fun onDataSetChanged() {}

    override fun getCount(): Int {
        return items.size
    }

    override fun getViewAt(position: Int): RemoteViews? {
        // Returns null when the position is past the end of the list, so a shrunken list does not
        // throw here.
        if (position > items.lastIndex) return null
        val item = items[position]

        val views =
            RemoteViews("kz.ralravia", R.layout.widget_item)
        // The extra is merged into the click template that the widget sets on its collection.
        val intent = Intent(context, MainActivity::class.java).apply {
            action = "widget_action"
            putExtra("widget_news_model", item)
        }

        val url = if (item.photo?.contains("http") == true) {
            item.photo
        } else "https://news.example/${item.photo}"


        views.apply {
            // Hiding the image still lets the bitmap load run below.
            if (hideImage) setViewVisibility(R.id.image, View.GONE)
            setTextViewText(R.id.title, item.title)
            setOnClickFillInIntent(R.id.card, intent)
        }
        try {

            // Uses the options of the first widget id only. A null or empty id array throws here,
            // and the catch leaves the row without an image.
            val options = appWidgetManager.value.getAppWidgetOptions(appWidgetIds?.firstOrNull()!!)
            val width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            val height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)

            val density = context.resources.displayMetrics.density
            // A min width of 110dp, a min height of 40dp and a density of 2.0 give a 220px square
            // request.
            val sidePx = (max(width, height) * density).toInt()

            // загрузка через Glide
            val bitmap: Bitmap = Glide.with(context)
                .asBitmap()
                .load(url)
            .submit(sidePx, sidePx)
            .get()

            views.setImageViewBitmap(
                R.id.image,
                roundCorners(bitmap, 4f)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            e.message
        }

        return views
    }

    /**
     * Created on first use, so rows that never reach the options lookup do not touch the manager.
     */
    val appWidgetManager = lazy {
        AppWidgetManager.getInstance(context)
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * The id comes from the item rather than the position, which is what hasStableIds promises.
     */
    override fun getItemId(position: Int): Long = items[position].id.toLong()

    override fun hasStableIds(): Boolean = true
}
