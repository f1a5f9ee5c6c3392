package kz.lorvenia.tengrinewskotlin

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/** Test helpers: PNG of a view, a printable view tree, the texts shown, all fragments, running until a screen is ready, online. */
object Screens {
    /** The device is online (a validated connection to the internet; Robolectric's default network has neither capability). */
    fun online() {
        val network = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    fun png(view: View, name: String): File {
        val dir = File(System.getProperty("app.screenshotDir") ?: "target/screenshots")
        dir.mkdirs()
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(dir, "$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun tree(view: View, indent: String = ""): String {
        val sb = StringBuilder()
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        sb.append(indent).append(view.javaClass.simpleName)
        if (id != null) sb.append(" #").append(id)
        if (view is TextView) sb.append(" \"").append(view.text).append('"')
        sb.append(" [").append(view.left).append(',').append(view.top).append(' ')
            .append(view.width).append('x').append(view.height).append(']')
        if (view.visibility != View.VISIBLE) sb.append(" visibility=").append(view.visibility)
        sb.append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) sb.append(tree(view.getChildAt(i), "$indent  "))
        return sb.toString()
    }

    /** The texts of the TextViews shown under [view], only those with [id] when one is given. */
    fun texts(view: View, id: Int = View.NO_ID): List<String> = when {
        view is TextView -> if (view.isShown && (id == View.NO_ID || view.id == id)) listOf(view.text.toString()) else emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), id) }
        else -> emptyList()
    }

    /** Every fragment of [activity], nested ones included. */
    fun fragments(activity: FragmentActivity): List<Fragment> = activity.supportFragmentManager.fragments.flatMap { withChildren(it) }

    private fun withChildren(fragment: Fragment): List<Fragment> =
        listOf(fragment) + fragment.childFragmentManager.fragments.flatMap { withChildren(it) }

    /** Runs the main looper and real time together (for answers from other threads) until [done] holds, at most [steps] tenths of a second. */
    fun runUntil(steps: Int = 150, done: () -> Boolean) {
        repeat(steps) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }
}
