package ru.solterio.ralravia

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import kz.ralravia.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import ru.solterio.ralravia.activities.MainActivity

/**
 * Starts the release (App + MainActivity) under Robolectric, online, outside any assertion (excluded from the
 * normal test run in the pom); with the stub running:
 *   mvn -q -f solterio/pom.xml test -Dtest=RunSolterio -Dnews.stub=http://127.0.0.1:8089 [-Dapp.waitMs=N] [-Dapp.click=id,id]
 * Waits app.waitMs (3000) for the answers, taps the views of the ids given (resource names) one by one,
 * waiting again after each, and prints the screen's view tree with its texts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunSolterio {
    @Test
    fun run() {
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        SolterioTestSetup.musicServiceAbsent()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val waitMs = (System.getProperty("app.waitMs") ?: "3000").toLong()
        fun await() {
            val end = System.currentTimeMillis() + waitMs
            while (System.currentTimeMillis() < end) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        }
        await()
        for (name in (System.getProperty("app.click") ?: "").split(',').filter { it.isNotBlank() }) {
            val id = activity.resources.getIdentifier(name.trim(), "id", activity.packageName)
            val view = activity.window.decorView.findViewById<View>(id)
            println("[run] tap $name: " + if (view == null) "not on screen" else "ok")
            view?.performClick()
            await()
        }
        println(tree(activity.findViewById(R.id.nav_host_fragment)))
    }

    private fun tree(view: View, indent: String = ""): String {
        if (view.visibility != View.VISIBLE) return ""
        val name = if (view.id == View.NO_ID) "" else "#" + view.resources.getResourceEntryName(view.id)
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val sb = StringBuilder("$indent${view.javaClass.simpleName}$name$text\n")
        if (view is ViewGroup) for (i in 0 until view.childCount) sb.append(tree(view.getChildAt(i), "$indent  "))
        return sb.toString()
    }
}
