package kz.lorvenia.tengrinewskotlin

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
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
import java.time.Duration

/**
 * Starts the program (App + MainActivity) under Robolectric, outside any assertion; see the README:
 *   mvn -q test -Dtest=RunApp [-Dapp.url=URL] [-Dapp.action=ACTION] [-Dapp.extras=k=v,k=v] [-Dapp.waitMs=N]
 * (excluded from the normal test run in the pom). Prints the view tree and writes target/screenshots/run.png.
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
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).create().start().postCreate(null).resume()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val decor = activity.window.decorView
        if (waitMs == 0) {
            // The first screen (the splash): laid out by hand, since making the window visible runs
            // its looper far past the splash's three seconds.
            decor.measure(
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY)
            )
            decor.layout(0, 0, 720, 1280)
        } else {
            controller.visible()
            // Looper time follows real time, so that answers from the stub server arrive in step with it.
            val end = System.currentTimeMillis() + waitMs
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(50)
            }
        }
        println("=== view tree of " + activity.javaClass.name + " ===")
        print(Screens.tree(activity.window.decorView))
        println("=== screenshot: " + Screens.png(activity.window.decorView, "run").absolutePath)
    }
}
