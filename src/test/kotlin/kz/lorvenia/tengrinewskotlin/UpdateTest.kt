package kz.lorvenia.tengrinewskotlin

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import update.UpdateHandler

/** In-app update, which MainActivity's UpdateHandler drives with Play's store as the host. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class UpdateTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    @After
    fun tearDown() {
        System.clearProperty("update.fake")
        stopKoin()
    }

    /** The update manager of the activity's UpdateHandler (a private lazy value of MainActivity). */
    private fun updateManager(activity: MainActivity): AppUpdateManager {
        val handler = MainActivity::class.java.getDeclaredField("installManager\$delegate").apply { isAccessible = true }.get(activity)
        return ((handler as Lazy<*>).value as UpdateHandler).updateManager
    }

    @Test
    fun withTheSettingTheOfferedUpdateIsDownloadedAndCompleted() {
        System.setProperty("update.fake", "true")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val play = updateManager(activity) as FakeAppUpdateManager
        // At start the code finds the update and starts Play's flexible flow: Play asks the user.
        Screens.runUntil { play.isConfirmationDialogVisible }
        assertTrue(play.isConfirmationDialogVisible)
        play.userAcceptsUpdate()
        play.downloadStarts()
        play.downloadCompletes()
        // Downloaded: the code completes the update, and Play shows its install screen.
        Screens.runUntil { play.isInstallSplashScreenVisible }
        assertTrue(play.isInstallSplashScreenVisible)
    }

    @Test
    fun withoutTheSettingPlaysManagerStays() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(updateManager(activity) is FakeAppUpdateManager)
    }
}
