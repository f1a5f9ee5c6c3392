package kz.lorvenia.tengrinewskotlin

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.tabs.TabLayout
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StubServer
import java.time.Duration

/** The home feed and its section tabs, with their news from the stub server (the `news.stub` setting on). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FeedTest {
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startStub() {
            server = StubServer.start(0)
            System.setProperty("news.stub", server.baseUrl())
        }

        @AfterClass @JvmStatic
        fun stopStub() {
            System.clearProperty("news.stub")
            server.stop()
        }
    }

    @After
    fun tearDown() = stopKoin()

    /** Runs the main looper and real time together until [done] holds, for at most 15 s. */
    private fun runUntil(done: () -> Boolean) {
        repeat(150) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    private fun titles(view: View): List<String> = when {
        view is TextView && view.id == R.id.title && view.isShown -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { titles(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun feedShowsTheStubsNewsAndASectionTabItsOwn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        runUntil { "В Алматы открыли новую линию метро до микрорайона Калкаман" in titles(root) }
        assertTrue(titles(root).toString(), "В Алматы открыли новую линию метро до микрорайона Калкаман" in titles(root))

        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(2)!!.select()
        runUntil { "Кайрат обыграл Тобол в центральном матче тура" in titles(root) }
        val sport = titles(root)
        assertTrue(sport.toString(), "Кайрат обыграл Тобол в центральном матче тура" in sport)
        assertTrue(sport.toString(), "В Алматы открыли новую линию метро до микрорайона Калкаман" !in sport)
    }
}
