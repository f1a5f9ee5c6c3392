/*
 * Exercises a news page's comments sheet against the server rule, opening the main news through
 * NewsPageTest. The companion holds helpers that other test classes reuse. openComments opens the
 * sheet and returns only once top-level comments are listed. authors reads names from the adapter,
 * and row finds an on-screen row by its author. signIn completes the server's SMS confirmation for
 * the app's token and then stores the profile itself. The tests here run signed out: ordering by
 * best or newest with replies, a refused vote, a comment that leads to sign-in, and an author's
 * profile.
 */
package kz.lorvenia.tengrinewskotlin

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.lorvenia.tengrinewskotlin.NewsPageTest.Companion.openMainNews
import kz.lorvenia.tengrinewskotlin.NewsPageTest.Companion.tap
import app.news.data.SettingsRepository
import app.news.data.saveProfile
import kotlinx.coroutines.runBlocking
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.auth.AuthFragment
import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment
import kz.lorvenia.tengrinewskotlin.ui.common.user_profile.UserProfileFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

/** The comments sheet of a news page: the stub's comments and replies, sort, votes, reply and add, signed out and in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CommentsTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()

        /** Opens the main news' page and, from it, its comments sheet (the page's comments row), once its comments show. */
        fun openComments(activity: MainActivity): CommentsFragment {
            val page = openMainNews(activity)
            // Tapping the page's caption view is what opens the comments sheet.
            tap(page.binding.captionView)
            fun sheet() = Screens.fragments(activity).filterIsInstance<CommentsFragment>().firstOrNull()?.takeIf { it.view != null }
            // The sheet is returned only once it has comments, so callers can look up rows at
            // once.
            Screens.runUntil { sheet()?.let { authors(it).isNotEmpty() } == true }
            return sheet()!!
        }

        /** The authors of the sheet's top-level comments, in order. */
        fun authors(sheet: CommentsFragment) = sheet.commentsAdapter.snapshot().map { it?.name }

        /**
         * Only children currently laid out are searched, so the author's row must be on screen;
         * first() throws if no row matches, and with duplicate names the topmost child wins.
         */
        fun row(sheet: CommentsFragment, author: String): View = (0 until sheet.binding.recyclerView.childCount)
            .map { sheet.binding.recyclerView.getChildAt(it) }.first { it.findViewById<TextView>(R.id.userName).text == author }

        /** Signed in as the stub's user 1 (phone 77011234567) or another, as the sign-in by SMS leaves it: the stub has bound the app's remember_token to that user. */
        fun signIn(activity: MainActivity, stub: StubServer, phone: String = "77011234567", name: String = "Айдар Сериков") {
            // The token the server binds the phone to is App.current's defaultText, so sign-in
            // waits until it is set and the home item is shown.
            Screens.runUntil { activity.findViewById<View>(R.id.nav_home)?.isShown == true && App.current?.defaultText?.isNotEmpty() == true }
            val token = App.current!!.defaultText
            // Requests go straight to the server through a plain OkHttp client, not through the
            // app's screens; use() closes each response after its body is read.
            fun post(path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(stub.baseUrl() + path)
                .post(json.toRequestBody("application/json".toMediaType())).build()).execute().use { it.body!!.string() }
            post("/user/phone/send/mobile/", """{"phone":"$phone","remember_token":"$token"}""")
            // The confirm call sends the code the server reports for that phone after the send
            // request, with the same token, so the server binds this token to that user.
            val answer = post("/user/phone/confirm/mobile/", """{"code":"${stub.smsCode(phone)}","remember_token":"$token"}""")
            // The raw answer is the failure message, so a refused confirmation shows what the
            // server returned.
            assertTrue(answer, "\"result\":true" in answer)
            // The app keeps the sign-in as SmsConfirmResultHandler does: the user's name and phone.
            runBlocking { GlobalContext.get().get<SettingsRepository>().saveProfile(name to phone) }
            // The helper returns only after the activity's view model reports isEnabled, so
            // callers act on the screen with the sign-in applied.
            Screens.runUntil { activity.viewModel.isEnabled }
        }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun sheetShowsTheStubsCommentsWithRepliesAndSortsThemBestOrNew() {
        Screens.online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sheet = openComments(activity)
        // Best first (ratings 14, 9, -3).
        assertEquals(listOf("Мария Ким", "Айдар Сериков", "Анна Петрова"), authors(sheet))
        val first = row(sheet, "Мария Ким")
        // Expanding the first comment's other answers adds its replies to the row; the names read
        // back are the comment's own author followed by the replies' authors.
        tap(first.findViewById(R.id.showOtherAnswers))
        assertEquals(listOf("Мария Ким", "Айдар Сериков", "Ерлан Омаров"), Screens.texts(first, R.id.userName))

        // Newest first.
        tap(sheet.binding.root.findViewById(R.id.newestRadio))
        // Choosing newest reloads the list, so the test waits for the first author to change
        // before it checks the whole order.
        Screens.runUntil { authors(sheet).firstOrNull() == "Анна Петрова" }
        assertEquals(listOf("Анна Петрова", "Мария Ким", "Айдар Сериков"), authors(sheet))
    }

    @Test
    fun signedOutAVoteIsRefusedAndACommentLeadsToSignIn() {
        // Signed out (no sign-in has stored a phone), the sheet refuses a vote with its message and sends a comment's
        // author to sign-in.
        Screens.online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sheet = openComments(activity)
        fun rating() = row(sheet, "Мария Ким").findViewById<TextView>(R.id.ratingText).text.toString()
        tap(row(sheet, "Мария Ким").findViewById(R.id.rateUp))
        // The condition never holds, so this only waits out its bound and gives any vote request
        // time to change the count.
        Screens.runUntil(20) { false }
        // The rating stays at 14: the signed-out vote changed nothing.
        assertEquals("14", rating())
        assertEquals(activity.getString(R.string.please_login_to_rate), ShadowToast.getTextOfLatestToast())

        sheet.commentInput!!.setText("Отличная новость")
        tap(sheet.placeholderImage!!)
        // Posting while signed out opens AuthFragment instead of sending the comment.
        Screens.runUntil { Screens.fragments(activity).any { it is AuthFragment } }
        assertTrue(Screens.fragments(activity).any { it is AuthFragment })
        // Still three top-level comments, so nothing was posted.
        assertEquals(3, authors(sheet).size)
    }

    @Test
    fun aCommentsAuthorOpensTheirProfileWithTheirStatsAndComments() {
        Screens.online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val sheet = openComments(activity)
        // Tapping this view on the author's row opens that author's UserProfileFragment.
        tap(row(sheet, "Мария Ким").findViewById(R.id.repliesLayout))
        fun profile() = Screens.fragments(activity).filterIsInstance<UserProfileFragment>().firstOrNull()?.takeIf { it.view != null }
        // Both the name and all five comments must be in before the stats and the first comment
        // are checked.
        Screens.runUntil { profile()?.binding?.categoryText?.text == "Мария Ким" && profile()!!.adapter.itemCount == 5 }
        val profile = profile()!!
        assertEquals("Мария Ким", profile.binding.categoryText.text.toString())
        assertEquals("46", profile.binding.titleText.text.toString())
        // sourceText shows the comment count in parentheses, matching the five adapter items.
        assertEquals("(5)", profile.binding.sourceText.text.toString())
        assertEquals("Наконец-то! Ждали эту линию пять лет.", profile.adapter.snapshot().first()?.text)
    }
}
