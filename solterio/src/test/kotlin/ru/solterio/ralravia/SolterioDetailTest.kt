package ru.solterio.ralravia

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import api.ApiManager
import com.google.android.material.textfield.TextInputEditText
import kz.ralravia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.solterio.ralravia.SolterioTestSetup.online
import ru.solterio.ralravia.SolterioTestSetup.runUntil
import ru.solterio.ralravia.activities.MainActivity
import views.ImageViewerOverlay

/** A home feed row opens the news detail on its article address; its photo links open the image viewer; the detail's comments link opens its comments. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SolterioDetailTest {
    companion object {
        @get:ClassRule @JvmStatic val stub = StubRule()
    }

    @Before
    fun setUp() {
        SolterioTestSetup.musicServiceAbsent()
        // The page's client logs each link to Crashlytics: its default app, which FirebaseInitProvider makes on a device.
        com.google.firebase.FirebaseApp.initializeApp(androidx.test.core.app.ApplicationProvider.getApplicationContext<Context>())
    }

    /** MainActivity started online, its first news (id 101) tapped in the home feed (offline: the network gone first): the detail's WebView. */
    private fun openFirstNews(offline: Boolean = false): Pair<MainActivity, WebView> {
        online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.news_text_recycler)
        runUntil("the feed") { (list.adapter?.itemCount ?: 0) == 21 }
        ShadowLooper.idleMainLooper()
        if (offline) activity.getSystemService(ConnectivityManager::class.java).let {
            shadowOf(it).setNetworkCapabilities(it.activeNetwork, ShadowNetworkCapabilities.newInstance())
        }
        list.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        return activity to activity.findViewById(R.id.news_detail_webview)
    }

    /** A link tapped on the article's page, as the device hands it to the page's client (a form's GET adds "?"). */
    private fun tapLink(web: WebView, url: String) {
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, SolterioTestSetup.linkTap(url)))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun homeRowOpensDetailOnItsArticleAddressWithTextSizeAndShare() {
        val (activity, web) = openFirstNews()
        val address = "https://news.example/api2/get/htmlNews?id=101&dark=null&size=normal"
        assertEquals(address, shadowOf(web).lastLoadedUrl)
        // The stub serves that address: the article's page.
        assertTrue(ApiManager.request("GET", address, null).contains("В Алматы открыли новую линию метро"))

        // The largest text size: stored, and the page asked again in it.
        activity.findViewById<TextView>(R.id.text_size_news_3x).performClick()
        assertEquals("3", activity.getSharedPreferences("TENGRI", Context.MODE_PRIVATE).getString("textSize", null))
        assertEquals("https://news.example/api2/get/htmlNews?id=101&dark=null&size=", shadowOf(web).lastLoadedUrl)

        // The page's share link: the chooser with the title and the shared link.
        tapLink(web, "https://news.example/show_share?")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("В Алматы открыли новую линию метро до микрорайона Калкаман\n"))

        // A phone link goes to the phone app.
        tapLink(web, "tel:+77272000000")
        assertEquals("tel:+77272000000", shadowOf(activity).nextStartedActivity.dataString)
    }

    /** Tapped offline, a row opens the detail on the no-internet view; its reload, online again, sets the page up and loads it. */
    @Test
    fun aDetailOpenedOfflineSetsItsPageUpOnReload() {
        val (activity, _) = openFirstNews(offline = true)
        val noInternet = activity.findViewById<View>(R.id.no_internet_constraint_inc)
        assertEquals(View.VISIBLE, noInternet.visibility)
        online()
        activity.findViewById<View>(R.id.bt_main_reload).performClick()
        ShadowLooper.idleMainLooper()
        val web = activity.findViewById<WebView>(R.id.news_detail_webview)
        assertTrue(web.settings.javaScriptEnabled)
        assertEquals("https://news.example/api2/get/htmlNews?id=101&dark=null&size=normal", shadowOf(web).lastLoadedUrl)
        assertEquals(View.GONE, noInternet.visibility)
    }

    /** The page (as a device's WebView runs it) gives its #image_list; its second photo's link opens the viewer over the screen. */
    @Test
    @Config(shadows = [PageScriptWebView::class])
    fun aPhotoLinkOnThePageOpensTheImageViewerThatItsBackCloses() {
        val (activity, web) = openFirstNews()
        ShadowLooper.idleMainLooper()
        assertTrue(Shadow.extract<PageScriptWebView>(web).html.contains("href='https://news.example/show_photo_1?'"))
        tapLink(web, "https://news.example/show_photo_1?")
        val viewer = ShadowDialog.getLatestDialog()
        val overlay = find(viewer.window!!.decorView)!!
        assertEquals("2/3", (overlay.getChildAt(1) as TextView).text.toString())
        val bars = listOf(R.id.toolbar_act, R.id.bottom_nav).map { activity.findViewById<View>(it) }
        assertEquals(listOf(View.GONE, View.GONE), bars.map { it.visibility })

        overlay.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(viewer.isShowing)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), bars.map { it.visibility })
    }

    private fun find(view: View): ImageViewerOverlay? =
        view as? ImageViewerOverlay ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }

    /** The fifth read (read_count at its threshold, 4): Back on the detail, as a device's Back goes through the dispatcher. */
    @Test
    fun backOnTheDetailAtTheReadThresholdShowsTheReviewFlow() {
        val prefs = androidx.test.core.app.ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("TENGRI", Context.MODE_PRIVATE)
        prefs.edit().putInt("read_count", 4).commit()
        val (activity, _) = openFirstNews()
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        // The screen's own callback ran: home again, and the review flow asked of FakeReviewManager (its log before requestReviewFlow).
        assertEquals(R.id.homeFragment, activity.navController.currentDestination?.id)
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("InAppReviewHelper").any { it.msg == "Real Review Flow Invoked" })
        assertEquals(4, prefs.getInt("read_count", 0))
    }

    @Test
    fun detailOpensCommentsThatSortTakeAVoteAndAReply() {
        // Signed in as the stub's user 1 (as the SMS sign-in leaves it: "registration" and its remember_token).
        val prefs = androidx.test.core.app.ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("TENGRI", Context.MODE_PRIVATE)
        prefs.edit().putString("registration", "1").putString("token", "tok-aidar").commit()
        val (activity, web) = openFirstNews()
        tapLink(web, "https://news.example/show_read.comments?")

        val list = activity.findViewById<RecyclerView>(R.id.comments_fragment_recycler)
        fun ratings() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.comment_rating).text.toString() }
        runUntil("the comments") { list.adapter?.itemCount == 3 && list.childCount == 3 }
        // Best first; the count is of all its comments, replies too.
        assertEquals(listOf("14", "9", "-3"), ratings())
        assertEquals("5", activity.findViewById<TextView>(R.id.comments_all_count).text.toString())

        // Newest first.
        activity.findViewById<Spinner>(R.id.spinner_comments).setSelection(1)
        runUntil("the newest first") { list.childCount == 3 && ratings() == listOf("-3", "14", "9") }

        // A like on the first row: its new rating from the stub, the vote kept.
        list.getChildAt(0).findViewById<android.view.View>(R.id.bt_like_comment).performClick()
        runUntil("the new rating") { ShadowLooper.idleMainLooper(); ratings().first() == "-2" }
        assertEquals("Liked", prefs.getString("1004", null))
        // The like's analytics event reached the collect call.
        runUntil("the like's event") { "\"event\":\"commentlike\"" in ApiManager.request("GET", System.getProperty("news.stub") + "/_stub/records", null) }

        // A reply to the second row (1001): the input starts with its author's name, and the post goes under it.
        list.getChildAt(1).findViewById<android.view.View>(R.id.bt_reply_comment).performClick()
        val input = activity.findViewById<TextInputEditText>(R.id.comments_text_input)
        val author = list.getChildAt(1).findViewById<TextView>(R.id.comment_author).text.toString()
        assertEquals("$author, ", input.text.toString())
        input.append("спасибо за новость")
        activity.findViewById<android.view.View>(R.id.bt_comments_send_comment).performClick()
        runUntil("the posted reply") {
            val answer = com.google.gson.JsonParser.parseString(
                ApiManager.request("POST", "https://news.example/api3/get/comments/", """{"id":101,"sort":"new"}""")).asJsonObject
            answer.getAsJsonArray("list").map { it.asJsonObject }.first { it.get("id").asString == "1001" }
                .getAsJsonArray("replys").any { it.asJsonObject.get("text").asString == "$author, спасибо за новость" }
        }
    }

    /**
     * A comment's links on the page, tapped when signed in: a like and a dislike, the stub answering only after the tap
     * (a slow network), put the comment's new rating on the page; the reply link opens the comments screen with its
     * input to reply.
     */
    @Test
    fun aCommentsVoteAndReplyLinksOnThePage() {
        val prefs = androidx.test.core.app.ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("TENGRI", Context.MODE_PRIVATE)
        prefs.edit().putString("registration", "1").putString("token", "tok-aidar").commit()
        val (activity, web) = openFirstNews()
        for ((link, rating) in listOf("like_1002" to "7", "dislike_1003" to "1")) {
            synchronized(stub.server) { tapLink(web, "https://news.example/$link?") }
            runUntil("the rating of $link") { shadowOf(web).lastEvaluatedJavascript?.endsWith("innerText='$rating'") == true }
        }
        tapLink(web, "https://news.example/show_comment.answer_1001?")
        assertEquals(R.id.commentsFragment, activity.navController.currentDestination?.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.comments_input_constraint).visibility)
    }
}
