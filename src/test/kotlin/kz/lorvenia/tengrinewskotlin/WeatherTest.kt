/*
 * Starts MainActivity on the Menu tab against the stub server, compares the weather block before
 * and after a city is picked in CitiesBottomFragment, and reads the picked city back from the
 * settings DataStore.
 */
package kz.lorvenia.tengrinewskotlin

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.news.data.PreferenceKeys
import app.news.data.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.cities.CitiesBottomFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config

/** The Menu's weather: the stored city's weather from the stub, the city sheet, and a picked city. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WeatherTest {
    companion object {
        @get:ClassRule @JvmStatic
        val stub = StubServerRule()
    }

    /**
     * Koin's context is global to the process; stopping it lets the next test start its own.
     */
    @After
    fun tearDown() = stopKoin()

    private fun weather(activity: MainActivity): Pair<String, String> {
        val menu = MenuTab.menu(activity)!!.requireView()
        return menu.findViewById<TextView>(R.id.temperature).text.toString() to menu.findViewById<TextView>(R.id.weatherTitle).text.toString()
    }

    @Test
    fun aCityPickedInTheSheetIsStoredAndItsWeatherShows() {
        val activity = MenuTab.start()
        // No city stored yet: the stub's default city.
        assertEquals("+24" to "Алматы", weather(activity))

        MenuTab.tap(activity, R.id.weatherBlock)
        val sheet = MenuTab.opened<CitiesBottomFragment>(activity)!!
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val cities = Screens.texts(list)
        assertEquals(listOf("Алматы", "Астана", "Шымкент", "Караганда", "Актобе"), cities)

        // Rows are picked by the position of their text in cities, which relies on Screens.texts
        // following the list's child order.
        MenuTab.tap(list.getChildAt(cities.indexOf("Караганда")))
        Screens.runUntil { weather(activity).second == "Караганда" }
        assertTrue(sheet.isRemoving || !sheet.isAdded)
        // Караганда is the fourth row (index 3), yet 4 is stored, so the setting holds something
        // other than the zero-based row index.
        assertEquals(4, runBlocking { GlobalContext.get().get<SettingsRepository>().dataStore.data.first()[PreferenceKeys.lastCity] })
        // Below zero keeps its own sign.
        assertEquals("-2" to "Караганда", weather(activity))
    }
}
