package kz.lorvenia.tengrinewskotlin

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.main_container.MainContainerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The main screen after the splash: bottom navigation over its pager. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MainScreenTest {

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
}
