package kz.lorvenia.tengrinewskotlin

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.view.View
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.RemoteViewsAdapter
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import kotlinx.coroutines.Dispatchers
import androidx.work.impl.WorkManagerImpl
import com.android.internal.widget.IRemoteViewsFactory
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.widget.banner_news.BannerNewsWidgetProvider
import kz.lorvenia.tengrinewskotlin.ui.widget.discussion.DiscussionWidgetProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.lorvenia.tengrinewskotlin.ui.widget.main_news.MainNewsWidgetProvider
import kz.lorvenia.tengrinewskotlin.ui.widget.news.NewsWidgetProvider
import kz.lorvenia.tengrinewskotlin.ui.widget.news.NewsWidgetService
import kz.lorvenia.tengrinewskotlin.ui.widget.news.TextNewsWidgetProvider
import org.junit.After
import org.junit.Before
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Home-screen widgets, placed by the home screen (Robolectric's AppWidgetManager binds an id to the provider and
 * calls its onUpdate), filled by their workers with news from the stub server; a tap opens that news.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WidgetTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()

        const val MAIN_NEWS = "В Алматы открыли новую линию метро до микрорайона Калкаман"
    }

    @Before
    fun startWorkManager() {
        // On a device androidx.startup's provider starts WorkManager; Robolectric creates no content providers.
        // WorkManager is one per process, and each test has a new application: the last test's goes first.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance"))
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        // A home screen applies a widget's views on its own main thread; Robolectric's applies them on the thread that
        // updates the widget, so the workers run on the main thread (a list's adapter needs a looper).
        WorkManager.initialize(context, Configuration.Builder().setWorkerCoroutineContext(Dispatchers.Main).build())
    }

    @After
    fun tearDown() = stopKoin()

    private val context: Application get() = ApplicationProvider.getApplicationContext()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(context))

    /** Places a widget of [provider] showing [layout]; returns its view once the provider's work has put a text in the view [shown]. */
    private fun place(provider: Class<out AppWidgetProvider>, layout: Int, shown: Int): View {
        val id = widgets.createWidget(provider, layout)
        fun text() = widgets.getViewFor(id)?.findViewById<TextView>(shown)?.text?.toString()
        Screens.runUntil(100) { !text().isNullOrEmpty() }
        return widgets.getViewFor(id)
    }

    /** The news that MainActivity opens when started with the intent that the last tap sent. */
    private fun opened(): MainNewsModel? {
        val intent = shadowOf(context).nextStartedActivity
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().viewModel.mainNews
    }

    private fun assertShownAndOpened(view: View, title: Int, tapped: Int) {
        assertEquals(MAIN_NEWS, view.findViewById<TextView>(title).text.toString())
        view.findViewById<View>(tapped).performClick()
        assertEquals(MAIN_NEWS, opened()?.title)
    }

    @Test
    fun mainNewsWidget() {
        val view = place(MainNewsWidgetProvider::class.java, R.layout.layout_news_widget, R.id.tv_news_title)
        assertShownAndOpened(view, R.id.tv_news_title, R.id.cv_widget_main_news)
    }

    @Test
    fun bannerNewsWidget() {
        val view = place(BannerNewsWidgetProvider::class.java, R.layout.widget_state_loading, R.id.widget_banner_news_desc)
        assertShownAndOpened(view, R.id.widget_banner_news_desc, R.id.widget_banner_news_root)
    }

    @Test
    fun discussionWidget() {
        val view = place(DiscussionWidgetProvider::class.java, R.layout.widget_discussion_loading, R.id.widget_discussion_text_title)
        assertShownAndOpened(view, R.id.widget_discussion_text_title, R.id.widget_discussion_content)
    }

    /** The list's rows come from NewsWidgetService, bound with the intent that the work put on the list. */
    private fun assertListShownAndOpened(provider: Class<out AppWidgetProvider>) {
        val id = widgets.createWidget(provider, R.layout.web_widget_loading)
        fun list() = widgets.getViewFor(id)?.findViewById<ListView>(R.id.list_view)
        Screens.runUntil(100) { (list()?.adapter?.count ?: 0) > 0 }
        // Laid out at the widget's size (250dp square at xhdpi), the list shows its rows.
        val view = widgets.getViewFor(id)
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 500, 500)
        val list = list()!!
        val row = list.getChildAt(0)
        assertEquals(MAIN_NEWS, row.findViewById<TextView>(R.id.title).text.toString())
        // A home screen's list adapter marks each row as a collection child, which wires the row's fill-in click to
        // the list's intent template; Robolectric's adapter applies the rows without it, so the test marks the row;
        // a tap on it is the list's item click.
        (list.adapter.getItem(0) as RemoteViews).apply { addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) }.reapply(context, row)
        list.performItemClick(row, 0, list.adapter.getItemId(0))
        assertEquals(MAIN_NEWS, opened()?.title)
    }

    @Test
    fun newsListWidget() = assertListShownAndOpened(NewsWidgetProvider::class.java)

    @Test
    fun textNewsWidget() = assertListShownAndOpened(TextNewsWidgetProvider::class.java)

    @Test
    fun textNewsWidgetRowsHaveNoImage() {
        val id = widgets.createWidget(TextNewsWidgetProvider::class.java, R.layout.web_widget_loading)
        fun list() = widgets.getViewFor(id)?.findViewById<ListView>(R.id.list_view)
        Screens.runUntil(100) { (list()?.adapter?.count ?: 0) > 0 }
        val view = widgets.getViewFor(id)
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 500, 500)
        assertEquals(View.GONE, list()!!.getChildAt(0).findViewById<View>(R.id.image).visibility)
    }

    /** A list widget's first row as a home screen gets it: from NewsWidgetService bound (onBind) with the list's intent. */
    private fun boundFirstRow(provider: Class<out AppWidgetProvider>): View {
        val id = widgets.createWidget(provider, R.layout.web_widget_loading)
        fun list() = widgets.getViewFor(id)?.findViewById<ListView>(R.id.list_view)
        Screens.runUntil(100) { (list()?.adapter?.count ?: 0) > 0 }
        val intent = (list()!!.adapter as RemoteViewsAdapter).remoteViewsServiceIntent
        val factory = IRemoteViewsFactory.Stub.asInterface(Robolectric.setupService(NewsWidgetService::class.java).onBind(intent))
        return factory.getViewAt(0).apply(context, list())
    }

    @Test
    fun newsAndTextNewsWidgetsTogetherEachGetTheirOwnRows() {
        // The service keeps one factory per distinct intent (extras not counted): the text list's is not the news list's.
        assertEquals(View.VISIBLE, boundFirstRow(NewsWidgetProvider::class.java).findViewById<View>(R.id.image).visibility)
        assertEquals(View.GONE, boundFirstRow(TextNewsWidgetProvider::class.java).findViewById<View>(R.id.image).visibility)
    }
}
