/*
 * Runs in a signed-in state, so it is kept separate from the guest tests: each test launches
 * MainActivity, signs in through CommentsTest's signIn as the stub's user with phone 77022345678,
 * opens one bottom tab and checks the texts on screen. All tests in the class share one stub
 * server from the class rule. Koin is stopped after every test. Each wait goes through
 * Screens.runUntil with a condition on the fragments or texts being shown, and the assertions run
 * only after that condition is met.
 */
package kz.lorvenia.tengrinewskotlin

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.comments3.UserCommentsFragment
import com.google.android.material.tabs.TabLayout
import kz.lorvenia.tengrinewskotlin.CommentsTest.Companion.signIn
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.discussion.DiscussionFragment
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment
import news.page.NewsPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/** Signed in (the stored sign-in outlives a test, so this is a class of its own): For you recommends by the tags of what the user commented on; Discussion adds my comments and the answers to them. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SignedInPagesTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    /**
     * Stopping Koin's global context after each test lets the next test's application start its
     * own Koin context.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun signedInTheTabAddsMyCommentsAndTheAnswersToThem() {
        Screens.online()
        // setup() takes the activity through create, start and resume, so its views exist before
        // signIn looks for the Menu.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity, stub.server, "77022345678", "Мария Ким")
        activity.findViewById<View>(R.id.nav_discussion).performClick()
        Screens.runUntil { Screens.fragments(activity).any { it is DiscussionFragment && it.isResumed } }
        val discussion = Screens.fragments(activity).filterIsInstance<DiscussionFragment>().single()
        val tabs = discussion.requireView().findViewById<TabLayout>(R.id.tabLayout)
        // Discussion has five tabs. The signed-in comment pages are at positions 3 (my comments)
        // and 4 (answers to them).
        assertEquals(5, tabs.tabCount)
        assertEquals(activity.getString(R.string.comments), tabs.getTabAt(3)!!.text)

        // Picks the resumed UserCommentsFragment for a tab. The page at position 3 has no
        // arguments and the one at 4 has arguments, so `(arguments == null) == (position == 3)`
        // separates them. For example, position 4 needs non-null arguments. The function returns
        // an empty list while no matching page is resumed, which keeps the runUntil conditions
        // false instead of throwing.
        fun shown(position: Int): List<String> {
            val page = Screens.fragments(activity).filterIsInstance<UserCommentsFragment>()
                .firstOrNull { it.isResumed && (it.arguments == null) == (position == 3) } ?: return emptyList()
            return Screens.texts(page.requireView())
        }
        // My comments of the week (the stub's week ends at its newest date), newest first.
        tabs.getTabAt(3)!!.select()
        Screens.runUntil { "Наконец-то! Ждали эту линию пять лет." in shown(3) }
        // The list is read once after the wait so that the assertion and its failure message see
        // the same snapshot.
        val mine = shown(3)
        val newest = listOf("Наконец-то! Ждали эту линию пять лет.", "Зато депозиты выгодные.", "Поздравляю всех выпускников!")
        // Filtering by `newest` keeps the on-screen order and drops other comments. The equality
        // therefore checks that all three appear and that they are newest first; on failure it
        // prints the full list.
        assertEquals(mine.toString(), newest, mine.filter { it in newest })
        // The answers others gave to them.
        tabs.getTabAt(4)!!.select()
        Screens.runUntil { "А когда продлят дальше?" in shown(4) }
        assertTrue(shown(4).toString(), listOf("А когда продлят дальше?", "Спасибо! У сына 118 баллов.").all { it in shown(4) })
        // A comment present in the stub's data must not appear among the answers to this user's
        // comments.
        assertTrue(shown(4).toString(), "Хорошая акция." !in shown(4))
    }

    @Test
    fun signedInTheRecommendedPageRanksByTheTagsOfWhatTheUserCommentedOn() {
        Screens.online()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signIn(activity, stub.server, "77022345678", "Мария Ким")
        activity.findViewById<View>(R.id.nav_for_you).performClick()
        Screens.runUntil { Screens.fragments(activity).any { it is ForYouFragment && it.isResumed } }
        val forYou = Screens.fragments(activity).filterIsInstance<ForYouFragment>().single()
        // Tab 1 of For you holds the personal feed.
        forYou.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // Collects the trimmed titles of the resumed MyFeed page, or an empty list while that page
        // is absent or not resumed.
        fun shown() = Screens.fragments(activity).filterIsInstance<NewsPageFragment>()
            .firstOrNull { it.isResumed && it.pageType == PageType.MyFeed }?.view?.let { Screens.texts(it, R.id.title).map { t -> t.trim() } } ?: emptyList()
        // Not the guest's most viewed first: the news sharing the tags of hers, without those she commented on (the metro line's).
        Screens.runUntil { shown().isNotEmpty() }
        assertEquals(shown().toString(), "Аэропорт Алматы перешёл на летнее расписание", shown().first())
        // News that the user herself commented on is left out of her recommendations.
        assertTrue(shown().toString(), "В Алматы открыли новую линию метро до микрорайона Калкаман" !in shown())
    }
}
