package kz.lorvenia.tengrinewskotlin

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.Fragment
import app.api.ApiRepository
import app.news.data.PreferenceKeys
import app.news.data.SettingsRepository
import app.news.data.UserDataViewModel
import app.news.data.saveProfile
import kotlinx.coroutines.runBlocking
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import org.koin.core.context.GlobalContext
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.nio.file.Files
import java.time.Duration
import stubs.StubServer

/** Helpers of the Menu-tab tests: the program started on its Menu tab, taps as a finger gives them, what opened. */
object MenuTab {
    /** Starts the program on an online device, waits out the splash and opens the Menu tab, once its weather shows. */
    fun start(): MainActivity {
        val network = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.nav_menu
        Screens.runUntil { menu(activity)?.view?.findViewById<TextView>(R.id.temperature)?.text?.isNotEmpty() == true }
        return activity
    }

    /**
     * Signs the stub's user Aidar in the way the program's sign-in stores it: the bound token and his name and
     * phone in DataStore, and his data (as the stub gives it for the token) in the user flow and Room's user_data.
     */
    fun signIn() {
        val koin = GlobalContext.get()
        val settings = koin.get<SettingsRepository>()
        runBlocking {
            settings.dataStore.edit { it[PreferenceKeys.token] = "tok-aidar" }
            settings.saveProfile("Айдар Сериков" to "77011234567")
            val user = koin.get<ApiRepository>().api.getUserData(TokenModel("tok-aidar")).body()!!
            // As the user loaded after sign-in is kept (MainActivity's UserProfileUpdater).
            val userData = koin.get<UserDataViewModel>()
            userData.isAuthorized = true
            userData.userData = user
            userData.saveUserData(user)
        }
    }

    fun menu(activity: MainActivity): MenuFragment? = Screens.fragments(activity).filterIsInstance<MenuFragment>().firstOrNull()

    /** The Menu tab's own navigation (the menu and the screens it opens). */
    fun nav(activity: MainActivity) = Screens.fragments(activity).filterIsInstance<MenuContainerFragment>().single().handler

    /** The shown fragment of type [T], once there is one (at most 10 s). */
    inline fun <reified T : Fragment> opened(activity: MainActivity): T? {
        Screens.runUntil(100) { Screens.fragments(activity).any { it is T && it.isResumed } }
        return Screens.fragments(activity).filterIsInstance<T>().lastOrNull { it.isResumed }
    }

    /** Taps the middle of [view], scrolled into sight first. */
    fun tap(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val down = SystemClock.uptimeMillis()
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the Menu's view with [id]. */
    fun tap(activity: MainActivity, id: Int) = tap(menu(activity)!!.requireView().findViewById(id))

    /** The activity the program started last (a view intent for a link), or null. */
    fun startedIntent(): Intent? = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity

    /** Runs [block] against a second stub whose data is the stub's own with [file] replaced by [json]; [stub] is pointed at again after. */
    fun withStubData(stub: StubServerRule, file: String, json: String, block: () -> Unit) {
        val data = Files.createTempDirectory("stub-data").toFile()
        File("stubs/data").copyRecursively(data)
        File(data, file).writeText(json)
        val server = StubServer.start(0, data.toPath())
        System.setProperty("news.stub", server.baseUrl())
        try {
            block()
        } finally {
            System.setProperty("news.stub", stub.server.baseUrl())
            server.stop()
        }
    }
}
