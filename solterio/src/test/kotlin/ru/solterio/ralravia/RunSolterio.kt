package ru.solterio.ralravia

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseApp
import kz.ralravia.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.solterio.ralravia.activities.MainActivity
import java.time.Duration

/**
 * Starts the release (App + MainActivity) under Robolectric, online, outside any assertion (excluded from the
 * normal test run in the pom); with the stub running:
 *   mvn -q -f solterio/pom.xml test -Dtest=RunSolterio -Dnews.stub=http://127.0.0.1:8089 [-Dapp.waitMs=N] [-Dapp.click=id,id]
 * Waits app.waitMs (3000) for the answers, taps the views of the ids given (resource names) one by one as a user
 * does, as the program's RunApp does (a touch at the view's middle, on the top window that shows it), waiting again
 * after each, and prints the screen's view tree with its texts (the window over it, if one is).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunSolterio {
    @Test
    fun run() {
        SolterioTestSetup.online()
        SolterioTestSetup.musicServiceAbsent()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The page's client logs each link to Crashlytics: its default app, which FirebaseInitProvider makes on a device.
        FirebaseApp.initializeApp(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val activities = mutableListOf<Activity>(activity)
        val waitMs = (System.getProperty("app.waitMs") ?: "3000").toLong()
        fun windows() = WindowManagerGlobal.getInstance().windowViews.filter { it.isShown }
        // The host's part for WebViews (Robolectric's loads nothing), as RunApp's: each address or HTML a WebView is
        // given is printed and reported to its own clients as loaded (page started, progress 100, page finished).
        val webLoads = HashMap<WebView, String>()
        fun webViews(view: View): List<WebView> = if (view is WebView) listOf(view)
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } } ?: emptyList()
        fun reportWebLoads() = windows().flatMap { webViews(it) }.forEach { web ->
            val shadow = shadowOf(web)
            val html = shadow.lastLoadDataWithBaseURL?.data ?: shadow.lastLoadData?.data
            val url = shadow.lastLoadedUrl ?: shadow.lastLoadDataWithBaseURL?.baseUrl ?: html?.let { "about:blank" } ?: return@forEach
            val load = url + (html?.let { " (HTML: " + it.take(100).replace('\n', ' ') + "…)" } ?: "")
            if (webLoads.put(web, load) == load) return@forEach
            println("[run] WebView " + (if (web.id != View.NO_ID) "#" + web.resources.getResourceEntryName(web.id) + " " else "") + "loads " + load)
            web.webViewClient?.onPageStarted(web, url, null)
            web.webChromeClient?.onProgressChanged(web, 100)
            web.webViewClient?.onPageFinished(web, url)
        }
        // The system's part for the activities started: the release's own start (RegistrationActivity, stories), others are printed.
        fun startActivities() {
            val intent = shadowOf(app).nextStartedActivity ?: return
            val name = intent.component?.className?.takeIf { it.startsWith("ru.solterio.") }
            println("[run] starts " + (name ?: intent.action + " " + intent.data))
            if (name != null) activities += Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup().get()
        }
        // The looper's clock follows real time.
        fun await(ms: Long) {
            val end = System.currentTimeMillis() + ms
            do {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                reportWebLoads()
                startActivities()
                Thread.sleep(20)
            } while (System.currentTimeMillis() < end)
        }
        await(waitMs)
        // A step `id=text` types the text into that field (`@sms:+7…`: the code the stub last sent to that phone); a step
        // that is an address (https://…) is a tap on that link in the page shown.
        for (step in (System.getProperty("app.click") ?: "").split(',').filter { it.isNotBlank() }.map { it.trim() }) {
            if ("://" in step) {
                val web = windows().reversed().flatMap { webViews(it) }.firstOrNull { shadowOf(it).lastLoadedUrl != null }
                println("[run] tap link $step: " + if (web == null) "no page on screen" else "ok")
                web?.webViewClient?.shouldOverrideUrlLoading(web, SolterioTestSetup.linkTap(step))
                await(waitMs)
                continue
            }
            val name = step.substringBefore('=')
            val id = app.resources.getIdentifier(name, "id", app.packageName)
            val window = windows().reversed().firstOrNull { id != 0 && it.findViewById<View>(id)?.isShown == true }
            val view = window?.findViewById<View>(id)
            println("[run] tap $name: " + if (view == null) "not on screen" else "ok")
            if (view != null && '=' in step) {
                val typed = step.substringAfter('=')
                val text = if (!typed.startsWith("@sms:")) typed else java.net.URL(System.getProperty("news.stub") + "/_stub/sms?phone=" +
                    java.net.URLEncoder.encode(typed.removePrefix("@sms:"), "UTF-8")).readText().substringAfter("\"code\":\"").substringBefore('"')
                ((view as? TextInputLayout)?.editText ?: view as TextView).text = text
            } else if (view != null) {
                // Scrolled into sight first, as a user would, and laid out; then a touch at its middle.
                view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
                await(100)
                val at = IntArray(2).also { view.getLocationInWindow(it) }
                val x = at[0] + view.width / 2f
                val y = at[1] + view.height / 2f
                val down = SystemClock.uptimeMillis()
                window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
                window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0))
            }
            await(waitMs)
        }
        // The screen (its navigation host), or the window over it: a dialog, or an activity started over it.
        val top = windows().last { window -> activities.none { it.isFinishing && it.window.decorView === window } }
        println(tree(if (top === activity.window.decorView) activity.findViewById(R.id.nav_host_fragment) else top))
    }

    private fun tree(view: View, indent: String = ""): String {
        if (view.visibility != View.VISIBLE) return ""
        val name = if (view.id == View.NO_ID) "" else runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("")
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val sb = StringBuilder("$indent${view.javaClass.simpleName}$name$text\n")
        if (view is ViewGroup) for (i in 0 until view.childCount) sb.append(tree(view.getChildAt(i), "$indent  "))
        return sb.toString()
    }
}
