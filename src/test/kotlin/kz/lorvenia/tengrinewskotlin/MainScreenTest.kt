package kz.lorvenia.tengrinewskotlin

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.main_container.MainContainerFragment
import org.junit.After
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The main screen after the splash: bottom navigation over its pager, and each tab's first screen with the stub's data. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainScreenTest {

    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() = stopKoin()

    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The splash waits three seconds before it moves on; settings are read on other threads meanwhile.
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return activity
    }

    private fun MainActivity.mainContainer(): MainContainerFragment {
        val host = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        return host.childFragmentManager.fragments.filterIsInstance<MainContainerFragment>().single()
    }

    @Test
    fun startReachesTheBottomNavigationAndItsTabsSwitchPages() {
        val activity = start()
        val container = activity.mainContainer()
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
        assertEquals(4, bottomNav.menu.size())
        assertEquals(0, container.viewPager.currentItem)
        bottomNav.selectedItemId = bottomNav.menu.getItem(2).itemId
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, container.viewPager.currentItem)
        bottomNav.selectedItemId = bottomNav.menu.getItem(3).itemId
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, container.viewPager.currentItem)
    }

    /** The texts shown on page [index] of the container's pager once [expected] are all among them (at most 10 s). */
    private fun MainContainerFragment.pageTexts(index: Int, vararg expected: String): List<String> {
        val pages = viewPager.getChildAt(0) as RecyclerView
        fun shown() = pages.findViewHolderForAdapterPosition(index)?.itemView?.let { Screens.texts(it) } ?: emptyList()
        Screens.runUntil(100) { expected.all { it in shown() } }
        return shown()
    }

    @Test
    fun eachBottomTabOpensItsFirstScreenWithTheStubsData() {
        val activity = start()
        val container = activity.mainContainer()
        val bottomNav = activity.findViewById<BottomNavigationView>(R.id.bottomNav)
        val expected = listOf(
            // For you: its tabs, and its first tab's news
            listOf("Последние", "Для вас", "Популярное", "В Алматы открыли новую линию метро до микрорайона Калкаман"),
            // Discussion: its tabs, and the most discussed news of the week
            listOf("Обсуждаемое", "Лайки", "Рейтинг", "Кайрат обыграл Тобол в центральном матче тура"),
            // Menu: its sections, the weather and the currency rates
            listOf("Меню", "Путешествия", "Алматы", "512.40")
        )
        for ((offset, texts) in expected.withIndex()) {
            bottomNav.selectedItemId = bottomNav.menu.getItem(offset + 1).itemId
            val shown = container.pageTexts(offset + 1, *texts.toTypedArray())
            assertTrue(shown.toString(), shown.containsAll(texts))
        }
    }
}
