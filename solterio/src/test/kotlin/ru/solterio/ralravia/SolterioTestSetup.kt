package ru.solterio.ralravia

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.webkit.WebResourceRequest
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.StubServer

/** Setup shared by the module's tests that start MainActivity. */
object SolterioTestSetup {
    /**
     * MainActivity's MainViewModel connects a media browser to MusicService. For the tests that play nothing,
     * binding it fails (Robolectric would hand a null binder; SolterioRadioTest binds the service itself).
     */
    fun musicServiceAbsent() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "ru.solterio.ralravia.exoplayer.MusicService"))
    }

    /** A validated internet connection (Robolectric's default network has none). */
    fun online() {
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
    }

    /** A tap on the link [url] of a page, as the device hands it to the page's client (a form's GET adds "?"). */
    fun linkTap(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /** Runs the main looper until the condition holds (the API's answers arrive on other threads). */
    fun runUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}

/** The stub server for a test class, with `news.stub` pointing at it. */
class StubRule : ExternalResource() {
    lateinit var server: StubServer

    override fun before() {
        server = StubServer.start(0)
        System.setProperty("news.stub", server.baseUrl())
    }

    override fun after() {
        System.clearProperty("news.stub")
        server.stop()
    }
}
