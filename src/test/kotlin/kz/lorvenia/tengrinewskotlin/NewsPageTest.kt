/*
 * Drives the news page end to end under Robolectric. Each test starts MainActivity, waits for the
 * feed and opens the main news row with a dispatched tap. Robolectric's WebView loads nothing, so
 * loaded and tapLink call the WebView's own clients the way a device's engine would. The tests
 * then read back, through the WebView's shadow, the last URL loaded and the last script run.
 * Stored effects are checked in Room with a raw query and in the share records the stub server
 * keeps. Each test ends by clearing the stored text size and stopping Koin, so the next one starts
 * from the defaults.
 */
package kz.lorvenia.tengrinewskotlin

import android.content.Intent
import app.news.data.PreferenceKeys
import app.news.data.SettingsRepository
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.lorvenia.tengrinewskotlin.data.database.main.AppDatabase
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.SizesBottomFragment
import androidx.datastore.preferences.core.edit
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The news page opened from a feed row: its bar, the article handed to its WebView, bookmark, history, share, text size. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class NewsPageTest {
    companion object {
        /**
         * One stub server for the whole class: as a ClassRule it starts before the first test and
         * stops after the last, so every test here talks to the same instance.
         */
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()

        /**
         * Used three ways: to find the row in the feed, to check the article HTML's heading and to
         * check the shared text. All three must match what the stub serves.
         */
        const val TITLE = "В Алматы открыли новую линию метро до микрорайона Калкаман"

        /** A finger's tap in the middle of [view]. */
        fun tap(view: View) {
            // Window coordinates are used because the events go to the root view: the touch is
            // then routed down the hierarchy to whatever view lies under that point, not forced
            // onto this view.
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            val x = at[0] + view.width / 2f
            val y = at[1] + view.height / 2f
            val t = SystemClock.uptimeMillis()
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
            // The UP comes 50 ms after the DOWN at the same point, well inside the long-press
            // timeout, so the view sees a click.
            view.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
            // The predicate is always false, so this call is only a wait that lets the work the
            // tap queued run. The 3 is passed as runUntil's bound.
            Screens.runUntil(3) { false }
        }

        /** The host's part: the WebView's load reported to its own clients as finished, as a device would. */
        fun loaded(web: WebView) {
            // The shadow records the URL that loadUrl was given, so the callbacks below report
            // that address.
            val url = shadowOf(web).lastLoadedUrl
            // The calls run in a device's order: started, progress at 100, finished.
            // webChromeClient may be unset, hence the safe call.
            web.webViewClient.onPageStarted(web, url, null)
            web.webChromeClient?.onProgressChanged(web, 100)
            web.webViewClient.onPageFinished(web, url)
            Screens.runUntil(2) { false }
        }

        /** A tap on a link of the page [web] shows: the WebView hands it to its client, as a device's would. */
        fun tapLink(web: WebView, url: String) {
            // The request claims a user gesture on the main frame. The client's Boolean answer is
            // ignored; the callers check its effect instead, such as the activity it started.
            web.webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
                override fun getUrl(): Uri = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })
            Screens.runUntil(3) { false }
        }

        /** Starts the program, waits for the feed and taps the main news' row: its news page, once shown. */
        fun openMainNews(activity: MainActivity): NewsDetailFragment {
            val root = activity.window.decorView
            // Waits for the title to show anywhere under the window, so the feed has loaded before
            // the row is searched for.
            Screens.runUntil { TITLE in Screens.texts(root, R.id.title) }
            // Walks the list breadth-first. generateSequence yields each level's children, and
            // ifEmpty(null) ends the sequence at the first level with none. The first title
            // TextView carrying TITLE is taken; first throws if it is not laid out.
            val row = activity.findViewById<View>(R.id.recyclerView).let { list ->
                generateSequence(listOf(list)) { views -> views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }.ifEmpty { null } }
                    .flatten().first { it.id == R.id.title && (it as android.widget.TextView).text == TITLE }
            }
            // The tap lands on the title's centre and reaches the row through the root view's
            // dispatch.
            tap(row)
            // A fragment counts only once its view exists; one that is added but has no view yet
            // would make binding unusable.
            fun page() = Screens.fragments(activity).filterIsInstance<NewsDetailFragment>().firstOrNull()?.takeIf { it.view != null }
            Screens.runUntil { page() != null }
            return page()!!
        }

        /** What Room holds for a news item: isHistory, isBookmark. */
        fun stored(id: Int): Pair<Int, Int>? = AppDatabase.INSTANCE!!.openHelper.readableDatabase
            .query("SELECT isHistory, isBookmark FROM main_news WHERE id = ?", arrayOf<Any>(id))
            .use { if (it.moveToFirst()) it.getInt(0) to it.getInt(1) else null }
    }

    /**
     * The key is removed through Koin's repository, so this must run before stopKoin. Otherwise
     * the text-size test would leave the big size for later tests, breaking their size=normal
     * check.
     */
    @After
    fun tearDown() {
        // The process keeps its DataStore from test to test: a stored size goes back to the default.
        runBlocking { GlobalContext.get().get<SettingsRepository>().dataStore.edit { it.remove(PreferenceKeys.newsSize) } }
        // Stopping Koin lets the next test's activity start it afresh.
        stopKoin()
    }

    @Test
    fun feedRowOpensThePageWithItsBarAndTheArticleAndRecordsItInHistory() {
        // Set before the activity is built, so the first feed request already sees the network as
        // up.
        Screens.online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = openMainNews(activity)
        val bar = page.binding
        assertEquals("Новости", bar.titleView.text.toString())
        // The subtitle fills in after the page opens, so it is waited for before the exact assert.
        Screens.runUntil { bar.subtitleView.text == "5" }
        assertEquals("5", bar.subtitleView.text.toString())
        assertTrue(bar.checkBox.isShown && bar.shareButton.isShown)

        // The address of the article, which the stub answers with its HTML.
        val url = shadowOf(bar.primaryWebView).lastLoadedUrl
        // id=101 is the main news; the value after dark= is left unchecked.
        assertTrue(url, url.startsWith("https://portal.example/api3/get/htmlNews?id=101&size=normal&dark="))
        // The address is fetched through the OkHttpClient the app's Koin graph provides, so the
        // request goes wherever that client is set up to send it.
        val html = GlobalContext.get().get<OkHttpClient>().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        assertTrue(html, "<h1>$TITLE</h1>" in html)

        // The shimmer gives way to the article once the page has loaded.
        assertTrue(bar.shimmerBinding.root.isShown)
        loaded(bar.primaryWebView)
        assertFalse(bar.shimmerBinding.root.isShown)
        assertTrue(bar.primaryWebView.isShown)

        // A phone link in the article goes to another app.
        tapLink(bar.primaryWebView, "tel:+77272000000")
        // nextStartedActivity takes the oldest intent the activity started, so the dial intent
        // must be the first one since the page opened.
        assertEquals(Uri.parse("tel:+77272000000"), shadowOf(activity).nextStartedActivity.data)

        // Opening the item recorded it as history.
        Screens.runUntil { stored(101)?.first == 1 }
        assertEquals(1 to 0, stored(101))
    }

    /**
     * Uses the same item 101 as the other tests. The row found after the first tap may also carry
     * the history flag set on opening.
     */
    @Test
    fun bookmarkBoxSavesTheItemAndUnsavesIt() {
        Screens.online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val box = openMainNews(activity).binding.checkBox
        assertFalse(box.isChecked)
        tap(box)
        // Waits only for isBookmark, since the write lands after the tap returns.
        Screens.runUntil { stored(101)?.second == 1 }
        assertEquals(1, stored(101)?.second)
        // Unsaving removes the item's row.
        tap(box)
        // The second tap deletes the row outright: stored returns null, not a pair with isBookmark
        // 0.
        Screens.runUntil { stored(101) == null }
        assertEquals(null, stored(101))
        assertFalse(box.isChecked)
    }

    /**
     * The share goes out as a chooser wrapping an ACTION_SEND, and the app also reports the share
     * to the server.
     */
    @Test
    fun shareSendsTheItemsLinkAndTheStubRecordsTheShare() {
        Screens.online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = openMainNews(activity)
        tap(page.binding.shareButton)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The untyped getParcelableExtra is deprecated on newer API levels, hence the suppression;
        // the cast target is given by the type argument.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The text is the title, a newline, then the item's public link built from its id.
        assertEquals("$TITLE\nhttps://news.example/news/101/", send.getStringExtra(Intent.EXTRA_TEXT))

        // A fresh OkHttpClient reads the records endpoint at the address the news.stub system
        // property gives.
        fun records() = OkHttpClient().newCall(Request.Builder().url(System.getProperty("news.stub") + "/_stub/records").build())
            .execute().use { it.body!!.string() }
        // The share report is sent asynchronously, so the records are polled until the item's
        // objectId appears. Each records() call is a new request.
        Screens.runUntil { "\"objectId\":101" in records() }
        assertTrue(records(), "\"objectId\":101" in records())
    }

    @Test
    fun textSizeChosenInItsSheetIsStoredAndThePageAppliesIt() {
        Screens.online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val page = openMainNews(activity)
        // The size sheet, as the page's action to it opens it.
        page.findNavController().navigate(R.id.action_newsDetailFragment_to_settingsScreen)
        fun sheet() = Screens.fragments(activity).filterIsInstance<SizesBottomFragment>().firstOrNull()?.takeIf { it.view != null }
        Screens.runUntil { sheet() != null }
        val sizes = sheet()!!.binding
        // The second radio starts checked, matching the size=normal the first test sees in the
        // article URL.
        Screens.runUntil { sizes.radioGroup.checkedRadioButtonId == sizes.secondRadio.id }
        assertEquals(sizes.secondRadio.id, sizes.radioGroup.checkedRadioButtonId)
        // firstRadio is the big size; the choice takes effect only once actionButton is tapped.
        tap(sizes.firstRadio) // "Большой" (bigRadio)
        tap(sizes.actionButton)
        // Applying the size runs a script in the open page rather than reloading it; the shadow
        // keeps the last script evaluated.
        Screens.runUntil { shadowOf(page.binding.primaryWebView).lastEvaluatedJavascript == "setCookie('big')" }
        assertEquals("setCookie('big')", shadowOf(page.binding.primaryWebView).lastEvaluatedJavascript)
        assertEquals("big", page.newsViewModel.size)
        // The next page opened asks its article in the stored size.
        page.dismiss()
        Screens.runUntil { Screens.fragments(activity).none { it is NewsDetailFragment } }
        val next = shadowOf(openMainNews(activity).binding.primaryWebView).lastLoadedUrl
        // The stored size survives the page, so the next article request carries size=big.
        // tearDown removes it afterwards.
        assertTrue(next, "&size=big&" in next)
    }

    @Test
    fun aNewsLinkOpensItsPageAfterTheSplash() {
        Screens.online()
        val link = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://newsportal.example/news/102/"))
        // The link is the intent the activity is built with, as when another app opens it.
        val activity = Robolectric.buildActivity(MainActivity::class.java, link).setup().get()
        fun page() = Screens.fragments(activity).filterIsInstance<NewsDetailFragment>().firstOrNull()?.takeIf { it.view != null }
        Screens.runUntil { page() != null }
        // The page for the linked id, 102, asks for its article the same way a feed row does.
        assertTrue(shadowOf(page()!!.binding.primaryWebView).lastLoadedUrl.startsWith("https://portal.example/api3/get/htmlNews?id=102&"))
    }
}
