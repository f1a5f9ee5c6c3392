/*
 * Smoke test: MainActivity is built through setup() after the music service is made unbindable.
 * The test then checks that the activity has set itself as MainActivity.instance and that the
 * bottom navigation is visible.
 */
package ru.solterio.ralravia

import android.view.View
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.ralravia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import ru.solterio.ralravia.activities.MainActivity

/** The release's start: MainActivity comes up with its bottom navigation. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SolterioStartTest {
    @Test
    fun mainActivityStartsWithItsBottomNavigation() {
        // Must come before the build, because setup() runs the activity's creation.
        SolterioTestSetup.musicServiceAbsent()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertSame(activity, MainActivity.instance)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottom_nav).visibility)
    }
}
