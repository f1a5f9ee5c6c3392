package kz.lorvenia.tengrinewskotlin

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import app.news.data.NewsRepository
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import kz.lorvenia.tengrinewskotlin.ui.widget.banner_news.BannerNewsWidgetProvider
import kz.lorvenia.tengrinewskotlin.ui.widget.discussion.DiscussionWidgetProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.lorvenia.tengrinewskotlin.ui.widget.main_news.MainNewsWidgetProvider
import kz.lorvenia.tengrinewskotlin.ui.widget.news.NewsWidgetService
import org.junit.After
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Home-screen widgets, filled by their workers with news from the stub server. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WidgetTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun mainNewsBannerAndDiscussionWidgetsShowTheMainNews() {
        // On a device androidx.startup's provider starts WorkManager; Robolectric creates no content providers.
        AppInitializer.getInstance(context).initializeComponent(WorkManagerInitializer::class.java)
        val widgets = shadowOf(AppWidgetManager.getInstance(context))
        // Placing a widget runs its provider's update, which starts the widget's update work.
        val shown = mapOf(
            widgets.createWidget(MainNewsWidgetProvider::class.java, R.layout.layout_news_widget) to R.id.tv_news_title,
            widgets.createWidget(BannerNewsWidgetProvider::class.java, R.layout.widget_state_loading) to R.id.widget_banner_news_desc,
            widgets.createWidget(DiscussionWidgetProvider::class.java, R.layout.widget_discussion_loading) to R.id.widget_discussion_text_title
        )
        fun title(id: Int) = widgets.getViewFor(id)?.findViewById<TextView>(shown.getValue(id))?.text?.toString()
        Screens.runUntil(100) { shown.keys.all { !title(it).isNullOrEmpty() } }
        for (id in shown.keys) assertEquals("В Алматы открыли новую линию метро до микрорайона Калкаман", title(id))
    }

    @Test
    fun newsListWidgetRowsShowTheNews() {
        // The rows come from NewsWidgetService, which the home screen binds with the intent that the update work
        // puts on the list: the news as JSON.
        val news = runBlocking { GlobalContext.get().get<NewsRepository>().getNews() }.data!!
        val intent = Intent(context, NewsWidgetService::class.java)
            .putExtra("news", Gson().toJson(news))
            .putExtra("widget_id", intArrayOf(1))
            .putExtra("is_only_text", false)
        val rows = Robolectric.setupService(NewsWidgetService::class.java).onGetViewFactory(intent)
        rows.onCreate()
        assertEquals(news.size, rows.count)
        val first = rows.getViewAt(0)!!.apply(context, FrameLayout(context))
        assertEquals(news[0].title, first.findViewById<TextView>(R.id.title).text.toString())
    }
}
