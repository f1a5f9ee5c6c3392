package kz.lorvenia.tengrinewskotlin

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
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
import org.robolectric.shadows.ShadowSystemClock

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
        // -Dapp.push=object_id=…,title=…: Firebase delivers that data message to the app's push service, and the
        // notification it posts is tapped: the program starts with the intent that the tap sends.
        System.getProperty("app.push")?.let { push ->
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
            val data = push.split(',').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
            Robolectric.buildService(kz.lorvenia.tengrinewskotlin.services.push.GooglePushService::class.java).create().get()
                .onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build())
            val posted = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.lastOrNull()
            println("=== push " + data + ": " + (posted?.let { "notification \"" + it.extras.getString(android.app.Notification.EXTRA_TITLE) +
                "\" on channel " + it.channelId + ", tapped" } ?: "no notification"))
            posted?.contentIntent?.send()
            shadowOf(app).nextStartedActivity?.let { intent.fillIn(it, Intent.FILL_IN_ACTION) }
        }
        val waitMs = Integer.getInteger("app.waitMs", 0)
        Screens.online()
        // Frames follow the looper's clock, as on a device (by default each frame moves the clock on at once).
        ShadowChoreographer.setPaused(true)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        var activity = controller.get()
        // A saved theme recreates the activity (Robolectric's controller), which gives the new one's window the focus at
        // once: it needs its first layout by then, so the frame that is due comes now and frames run at once until this
        // frame of the looper is over. `activity` is then the new instance.
        activity.application.registerActivityLifecycleCallbacks(object : android.app.Application.ActivityLifecycleCallbacks {
            override fun onActivityDestroyed(a: android.app.Activity) {
                if (a.isChangingConfigurations) ShadowChoreographer.setPaused(false).also { ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay()) }
            }
            override fun onActivityCreated(a: android.app.Activity, state: android.os.Bundle?) {}; override fun onActivityStarted(a: android.app.Activity) {}
            override fun onActivityResumed(a: android.app.Activity) {}; override fun onActivityPaused(a: android.app.Activity) {}
            override fun onActivityStopped(a: android.app.Activity) {}; override fun onActivitySaveInstanceState(a: android.app.Activity, state: android.os.Bundle) {}
        })
        // -Dupdate.fake=true: Play's part of the update flow, on the library's fake manager that UpdateHandler was given.
        if (java.lang.Boolean.getBoolean("update.fake")) {
            val handler = MainActivity::class.java.getDeclaredField("installManager\$delegate").apply { isAccessible = true }.get(activity)
            val play = ((handler as Lazy<*>).value as update.UpdateHandler).updateManager as com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
            Screens.runUntil(50) { play.isConfirmationDialogVisible }
            println("=== update: offered, Play asks the user: " + play.isConfirmationDialogVisible + "; the user accepts, the download completes")
            play.userAcceptsUpdate(); play.downloadStarts(); play.downloadCompletes()
            Screens.runUntil(50) { play.isInstallSplashScreenVisible }
            println("=== update: downloaded, the code called completeUpdate, Play shows its install screen: " + play.isInstallSplashScreenVisible)
        }
        // Looper time follows real time, a frame at a time, so that answers from the stub server arrive in step with it.
        val frame = ShadowChoreographer.getFrameDelay()
        // The host's part for WebViews (Robolectric's loads nothing): each address or HTML a WebView is given is printed
        // and reported to its own clients as loaded, as a device would (page started, progress 100, page finished).
        val webLoads = HashMap<WebView, String>()
        fun webViews(view: View): List<WebView> = if (view is WebView) listOf(view)
            else (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).flatMap { webViews(group.getChildAt(it)) } } ?: emptyList()
        fun reportWebLoads() = WindowManagerGlobal.getInstance().windowViews.flatMap { webViews(it) }.forEach { web ->
            val shadow = shadowOf(web)
            val html = shadow.lastLoadDataWithBaseURL?.data ?: shadow.lastLoadData?.data
            val url = shadow.lastLoadedUrl ?: shadow.lastLoadDataWithBaseURL?.baseUrl ?: html?.let { "about:blank" } ?: return@forEach
            val load = url + " " + (html?.let { "(HTML: " + it.take(100).replace('\n', ' ') + "…)" } ?: "")
            if (webLoads.put(web, load) == load) return@forEach
            println("=== WebView " + (if (web.id != View.NO_ID) "#" + web.resources.getResourceEntryName(web.id) + " " else "") + "loads " + load)
            web.webViewClient?.onPageStarted(web, url, null)
            web.webChromeClient?.onProgressChanged(web, 100)
            web.webViewClient?.onPageFinished(web, url)
        }
        fun runFor(ms: Long) {
            val end = System.currentTimeMillis() + ms
            do {
                shadowOf(Looper.getMainLooper()).idleFor(frame)
                ShadowChoreographer.setPaused(true)
                activity = controller.get()
                reportWebLoads()
                Thread.sleep(frame.toMillis())
            } while (System.currentTimeMillis() < end)
        }
        runFor(waitMs.toLong())
        // Taps, in turn, the middle of the view with each id name (on the top window that has it), each followed by
        // the same wait.
        // A step `id=text` types the text into that field (an EditText, or a TextInputLayout's) instead of tapping it.
        System.getProperty("app.click")?.split(',')?.filter { it.isNotBlank() }?.forEach { step ->
            // An address (https://…) is a tap on that link in the page the top window shows.
            if ("://" in step) {
                val web = WindowManagerGlobal.getInstance().windowViews.reversed().flatMap { webViews(it) }.firstOrNull { it.isShown && shadowOf(it).lastLoadedUrl != null }
                println("=== tap link " + step + (if (web == null) ": no page on screen" else ""))
                web?.let { NewsPageTest.tapLink(it, step.trim()) }
                runFor(waitMs.toLong())
                return@forEach
            }
            val name = step.substringBefore('=')
            val id = activity.resources.getIdentifier(name.trim(), "id", activity.packageName)
            val window = WindowManagerGlobal.getInstance().windowViews.reversed().firstOrNull { it.findViewById<View>(id)?.isShown == true }
            println("=== tap #" + name + (if (window == null) ": not on screen" else ""))
            if (window != null && '=' in step) {
                val view = window.findViewById<View>(id)
                // @sms:+7… types the code that the stub last sent to that phone.
                val typed = step.substringAfter('=')
                val text = if (typed.startsWith("@sms:")) java.net.URL(System.getProperty("news.stub") + "/_stub/sms?phone=" +
                    java.net.URLEncoder.encode(typed.removePrefix("@sms:"), "UTF-8")).readText().substringAfter("\"code\":\"").substringBefore('"') else typed
                ((view as? TextInputLayout)?.editText ?: view as EditText).setText(text)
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
        // A window added in the last frame has had no traversal yet: its traversal runs first (it is attached and laid
        // out), as a device does before it shows a window.
        repeat(10) {
            if (WindowManagerGlobal.getInstance().windowViews.any { it.width == 0 || it.height == 0 }) runFor(frame.toMillis())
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
