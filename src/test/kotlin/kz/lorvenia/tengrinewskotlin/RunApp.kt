package kz.lorvenia.tengrinewskotlin

import android.content.Intent
import android.net.Uri
import android.os.Looper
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
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()
        // Real time passes too, so that answers from the stub server arrive.
        val end = System.currentTimeMillis() + Integer.getInteger("app.waitMs", 5000)
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        println("=== view tree of " + activity.javaClass.name + " ===")
        print(Screens.tree(activity.window.decorView))
        println("=== screenshot: " + Screens.png(activity.window.decorView, "run").absolutePath)
    }
}
