package kz.lorvenia.tengrinewskotlin

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.lorvenia.tengrinewskotlin.CommentsTest.Companion.authors
import kz.lorvenia.tengrinewskotlin.CommentsTest.Companion.openComments
import kz.lorvenia.tengrinewskotlin.CommentsTest.Companion.row
import kz.lorvenia.tengrinewskotlin.CommentsTest.Companion.signIn
import kz.lorvenia.tengrinewskotlin.NewsPageTest.Companion.tap
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** The comments sheet signed in (the stored sign-in outlives a test, so this is a class of its own): votes, add and reply. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class CommentsSignedInTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun signedInVotesChangeTheCountAndAnEmptyCommentIsRefusedAndCommentsAndRepliesArePosted() {
        Screens.online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity, stub.server)
        val sheet = openComments(activity)
        assertEquals(App.current!!.defaultText, sheet.pageState.searchQuery)
        fun rating(author: String) = row(sheet, author).findViewById<TextView>(R.id.ratingText).text.toString()

        // Up, then up again withdraws it; the stub keeps the count.
        tap(row(sheet, "Мария Ким").findViewById(R.id.rateUp))
        Screens.runUntil { rating("Мария Ким") == "15" }
        assertEquals("15", rating("Мария Ким"))
        tap(row(sheet, "Анна Петрова").findViewById(R.id.rateDown))
        Screens.runUntil { rating("Анна Петрова") == "-4" }
        assertEquals("-4", rating("Анна Петрова"))

        // An empty comment is refused at the input.
        val input: EditText = sheet.commentInput!!
        input.setText("   ")
        tap(sheet.placeholderImage!!)
        assertEquals(activity.getString(R.string.enter_your_message), input.error?.toString())

        // A new comment shows at the top of the newest.
        input.setText("Отличная новость")
        tap(sheet.placeholderImage!!)
        Screens.runUntil { sheet.commentsAdapter.snapshot().firstOrNull()?.text == "Отличная новость" }
        assertEquals("Отличная новость", sheet.commentsAdapter.snapshot().first()?.text)
        assertEquals("Айдар Сериков", authors(sheet).first())

        // A reply to Анна Петрова's comment is posted under it.
        tap(row(sheet, "Анна Петрова").findViewById(R.id.replyButton))
        assertEquals("Анна Петрова, ", input.text.toString())
        input.append("согласен")
        tap(sheet.placeholderImage!!)
        fun replies() = sheet.commentsAdapter.snapshot().firstOrNull { it?.name == "Анна Петрова" }?.replys?.map { it.text }
        Screens.runUntil { replies()?.isNotEmpty() == true }
        assertEquals(listOf("Анна Петрова, согласен"), replies())
    }
}
