package kz.lorvenia.tengrinewskotlin

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManagerGlobal
import androidx.test.core.app.ApplicationProvider
import kz.lorvenia.tengrinewskotlin.ui.activity.MainActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Starts the program (App + MainActivity) under Robolectric, outside any assertion; see the README:
 *   mvn -q test -Dtest=RunApp [-Dapp.url=URL] [-Dapp.action=ACTION] [-Dapp.extras=k=v,k=v] [-Dapp.waitMs=N] [-Dapp.click=id,id]
 * (excluded from the normal test run in the pom). Prints the view trees of its windows and draws them to
 * target/screenshots/run.png (the activity) and run-1.png… (windows above it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun run() {
        val intent = Intent(System.getProperty("app.action") ?: Intent.ACTION_MAIN)
        System.getProperty("app.url")?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        System.getProperty("app.extras")?.split(',')?.filter { '=' in it }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        val waitMs = Integer.getInteger("app.waitMs", 0)
        // The device is online (Robolectric's network has no internet capability by default).
        val network = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // Frames follow the looper's clock, as on a device (by default each frame moves the clock on at once).
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()
        // Looper time follows real time, a frame at a time, so that answers from the stub server arrive in step with it.
        val frame = ShadowChoreographer.getFrameDelay()
        fun runFor(ms: Long) {
            val end = System.currentTimeMillis() + ms
            do {
                shadowOf(Looper.getMainLooper()).idleFor(frame)
                Thread.sleep(frame.toMillis())
            } while (System.currentTimeMillis() < end)
        }
        runFor(waitMs.toLong())
        // Taps, in turn, the middle of the view with each id name (on the top window that has it), each followed by
        // the same wait.
        System.getProperty("app.click")?.split(',')?.filter { it.isNotBlank() }?.forEach { step ->
            // id=text types the text into that field instead (@sms:+7… : the code the stub last sent to that phone).
            val name = step.substringBefore('=')
            val typed = if ('=' in step) step.substringAfter('=') else null
            val id = activity.resources.getIdentifier(name.trim(), "id", activity.packageName)
            val window = WindowManagerGlobal.getInstance().windowViews.reversed().firstOrNull { it.findViewById<View>(id)?.isShown == true }
            println("=== " + (if (typed == null) "tap #$name" else "type into #$name") + (if (window == null) ": not on screen" else ""))
            if (window != null && typed != null) {
                val text = if (typed.startsWith("@sms:")) java.net.URL(System.getProperty("news.stub") + "/_stub/sms?phone=" +
                    java.net.URLEncoder.encode(typed.removePrefix("@sms:"), "UTF-8")).readText().substringAfter("\"code\":\"").substringBefore('"') else typed
                window.findViewById<android.widget.TextView>(id).text = text
            } else if (window != null) {
                val view = window.findViewById<View>(id)
                // Scrolled into sight first, as a user would, and laid out.
                view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
                runFor(100)
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                val x = at[0] + view.width / 2f
                val y = at[1] + view.height / 2f
                val down = SystemClock.uptimeMillis()
                window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
                window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
            }
            runFor(waitMs.toLong())
        }
        println("=== view tree of " + activity.javaClass.name + " ===")
        print(Screens.tree(activity.window.decorView))
        println("=== screenshot: " + Screens.png(activity.window.decorView, "run").absolutePath)
        // Windows above the activity's (dialogs such as the onboarding stories), top one last.
        val windows = WindowManagerGlobal.getInstance().windowViews.filter { it !== activity.window.decorView && it.isShown }
        windows.forEachIndexed { index, window ->
            println("=== window above it ===")
            print(Screens.tree(window))
            println("=== screenshot: " + Screens.png(window, "run-" + (index + 1)).absolutePath)
        }
    }
}
