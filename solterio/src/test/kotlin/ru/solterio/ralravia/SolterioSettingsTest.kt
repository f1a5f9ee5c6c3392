/*
 * Robolectric tests of SettingsFragment. open starts MainActivity with the music service
 * unbindable, writes the given strings into the "TENGRI" preferences, and only then attaches the
 * fragment, so the fragment's views are built from those values. Each test checks how the stored
 * strings map onto the switches, language buttons, size-button alphas and background image. It
 * then clicks controls and reads back the strings they store.
 */
package ru.solterio.ralravia

import android.content.Context
import android.widget.Button
import android.widget.RadioButton
import android.widget.Switch
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.ralravia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.solterio.ralravia.activities.MainActivity
import ru.solterio.ralravia.fragments.SettingsFragment

/** Settings: theme, push, language and text size, kept in the "TENGRI" preferences. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SolterioSettingsTest {
    private fun open(vararg stored: Pair<String, String>): Pair<MainActivity, SettingsFragment> {
        SolterioTestSetup.musicServiceAbsent()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Written after setup() but before the fragment is attached, so the fragment reads them
        // when it builds its views. commit returns only when the write is finished.
        activity.getSharedPreferences("TENGRI", Context.MODE_PRIVATE).edit()
            .apply { stored.forEach { (k, v) -> putString(k, v) } }.commit()
        val fragment = SettingsFragment()
        // The settings screen in MainActivity's content area (the navigation graph joins with HomeFragment).
        activity.supportFragmentManager.beginTransaction().replace(R.id.nav_host_fragment, fragment).commitNow()
        // The activity is returned too, so a test can open the same preferences the fragment
        // writes.
        return activity to fragment
    }

    /**
     * Alphas in the order 1x, 2x, 3x. The stored size shows at 1f and the other two at 0.4f.
     */
    private fun alphas(f: SettingsFragment) =
        listOf(R.id.text_size_x1, R.id.text_size_2x, R.id.text_size_3x).map { (f.getCachedView(it) as Button).alpha }

    @Test
    fun storedSettingsAreShownAndEachControlStoresItsChoice() {
        // textSize "2" selects the middle button. PushNotify is absent, so the push switch starts
        // off.
        val (activity, f) = open("NightMode" to "true", "language" to "kk", "textSize" to "2")
        val prefs = activity.getSharedPreferences("TENGRI", Context.MODE_PRIVATE)
        assertTrue((f.getCachedView(R.id.switch_theme) as Switch).isChecked)
        assertFalse((f.getCachedView(R.id.switch_push) as Switch).isChecked)
        assertTrue((f.getCachedView(R.id.language_settings_kz) as RadioButton).isChecked)
        assertEquals(listOf(0.4f, 1f, 0.4f), alphas(f))
        // NightMode "true" gives the dark background image.
        assertEquals(R.drawable.ic_settings_backgr_dark, shadowOf((f.getCachedView(R.id.settings_backg_img) as android.widget.ImageView).drawable).createdFromResId)

        (f.getCachedView(R.id.text_size_3x) as Button).performClick()
        // The click stores the new size as a string and moves the full alpha to the third button.
        assertEquals("3", prefs.getString("textSize", null))
        assertEquals(listOf(0.4f, 0.4f, 1f), alphas(f))

        (f.getCachedView(R.id.language_settings_ru) as RadioButton).performClick()
        assertEquals("ru", prefs.getString("language", null))
        // The chosen language button gets the green background.
        assertEquals(R.drawable.rectangle_green, shadowOf((f.getCachedView(R.id.language_settings_ru) as RadioButton).background).createdFromResId)

        (f.getCachedView(R.id.switch_push) as Switch).performClick()
        // Both switches store "true" or "false" as strings; the theme switch goes from on to off.
        assertEquals("true", prefs.getString("PushNotify", null))
        (f.getCachedView(R.id.switch_theme) as Switch).performClick()
        assertEquals("false", prefs.getString("NightMode", null))
        // Turning night mode off swaps in the light background image.
        assertEquals(R.drawable.ic_settings_backgr, shadowOf((f.getCachedView(R.id.settings_backg_img) as android.widget.ImageView).drawable).createdFromResId)
        // Unchecked Kazakh button in the light theme: dark grey text on white.
        assertEquals(-12303292, (f.getCachedView(R.id.language_settings_kz) as RadioButton).currentTextColor)
    }

    @Test
    fun onlyKkSelectsKazakhAndOnlyTrueTurnsASwitchOn() {
        // Each value is close to a match but not equal: an unknown language, "TRUE" in capitals,
        // and "yes".
        val (_, f) = open("language" to "en", "NightMode" to "TRUE", "PushNotify" to "yes")
        // Any language other than "kk" leaves the Russian button checked.
        assertTrue((f.getCachedView(R.id.language_settings_ru) as RadioButton).isChecked)
        assertFalse((f.getCachedView(R.id.switch_theme) as Switch).isChecked)
        assertFalse((f.getCachedView(R.id.switch_push) as Switch).isChecked)
        // No stored size: the buttons keep their layout alpha.
        assertEquals(listOf(1f, 1f, 1f), alphas(f))
    }
}
