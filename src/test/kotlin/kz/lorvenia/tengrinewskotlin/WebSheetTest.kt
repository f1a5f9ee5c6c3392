package kz.lorvenia.tengrinewskotlin

import android.util.Base64
import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.lorvenia.tengrinewskotlin.NewsPageTest.Companion.loaded
import kz.lorvenia.tengrinewskotlin.NewsPageTest.Companion.openMainNews
import kz.lorvenia.tengrinewskotlin.NewsPageTest.Companion.tap
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.common.bottom_webview.BottomWebViewFragment
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rate-app survey: closing a news page when its conditions hold opens the web sheet with the survey's link, which the stub answers. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WebSheetTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun closingAPageWhenTheSurveyIsDueOpensItInTheWebSheetOnceEveryThreeMonths() {
        Screens.online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Installed long ago (Robolectric's install time is 0) and no survey yet: the survey is due.
        tap(openMainNews(activity).binding.closeButton)
        fun sheets() = Screens.fragments(activity).filterIsInstance<BottomWebViewFragment>()
        Screens.runUntil { sheets().firstOrNull()?.view != null }
        val sheet = sheets().single()
        val token = Base64.encodeToString(App.current!!.defaultText.toByteArray(), Base64.NO_WRAP)
        val url = shadowOf(sheet.binding.webView).lastLoadedUrl
        assertEquals("https://portal.example/api3/user/survey/?id=1&remember_token=$token&remember_token=$token", url)
        // The stub answers it with the survey: 0 to 10, each answer a link.
        val html = GlobalContext.get().get<OkHttpClient>().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        assertTrue(html, "порекомендуете" in html && "score=0'" in html && "score=10'" in html)
        loaded(sheet.binding.webView)
        assertEquals(View.GONE, sheet.binding.progressBar.visibility)

        // Closed, then another page closed: the next survey waits three months.
        sheet.dismiss()
        Screens.runUntil { sheets().isEmpty() }
        tap(openMainNews(activity).binding.closeButton)
        Screens.runUntil(20) { false }
        assertTrue(Screens.fragments(activity).filterIsInstance<NewsDetailFragment>().isEmpty())
        assertFalse(sheets().isNotEmpty())
    }
}
