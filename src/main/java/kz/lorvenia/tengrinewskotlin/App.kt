/*
 * Sets up process-wide services at startup: it applies the stored night mode synchronously, then
 * starts settings initialization, creates the news notification channel, and starts Firebase
 * Messaging, AppMetrica, Koin and Crashlytics. The instance is published through the static
 * current field, and appScope runs work on the main thread. A separate IO coroutine fills
 * defaultText and then collects the token flow for as long as that flow stays open.
 */
package kz.lorvenia.tengrinewskotlin

import android.app.Application
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.messaging.FirebaseMessaging
import android.util.Log
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import app.news.data.SettingsRepository
import app.news.data.getDefaultText
import app.news.data.init
import app.di.appModule
import app.di.definitionsModule
import app.di.viewModelModule

class App : Application() {

    /**
     * SupervisorJob keeps one failed child from cancelling the others, and nothing here cancels
     * this scope.
     */
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    companion object {
        // @JvmField exposes this as a plain static field; it stays null until onCreate assigns it.
        @JvmField
        var current: App? = null
    }

    /**
     * Stays empty until the IO coroutine below assigns it, so earlier readers get "".
     */
    var defaultText = ""

    override fun onCreate() {
        super.onCreate()
        // Set first so that code run by the following steps can already reach the instance.
        current = this

        val pref = SettingsRepository(applicationContext)
        // The theme that the settings' theme sheet stored, once, before the first screen (-1: as the system).
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(kotlinx.coroutines.runBlocking { pref.themeFlow.first() })

        // Not awaited, so the steps below run before init finishes.
        appScope.launch {
            pref.init()
        }

        // Create notification channel
        val notificationChannel = NotificationChannelCompat.Builder(
            "news_notification_channel",
            NotificationManagerCompat.IMPORTANCE_HIGH
        ).also {
            it.setName(getString(R.string.channel_name))
            it.setDescription(getString(R.string.channel_description))
            it.setVibrationEnabled(true)
            it.setLightsEnabled(true)
            it.setLightColor(getColor(2131034697))
        }.build()
        NotificationManagerCompat.from(this)
            .createNotificationChannelsCompat(listOf(notificationChannel))

        // Must come before the FirebaseMessaging calls, which need an initialized FirebaseApp.
        FirebaseApp.initializeApp(this)
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        // Only failures are logged; the token value is not used here.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) Log.w("App", "FCM token not available", task.exception)
        }

        // Start AppMetrica
        val metricConfig =
            AppMetricaConfig.newConfigBuilder("6d3b9a2e-1c4f-4a7d-9b2e-0a1b2c3d4e5f").build()
        AppMetrica.activate(this, metricConfig)

        // Start KOIN
        startKoin {
            androidContext(this@App)
            modules(appModule, definitionsModule, viewModelModule)
        }

        Firebase.crashlytics.isCrashlyticsCollectionEnabled = true

        // This scope is not tied to appScope, and collect suspends while the flow stays open.
        CoroutineScope(Dispatchers.IO).launch {
            defaultText = pref.getDefaultText()
            // Then it follows the token (a new one after sign-out), for the header that HeaderInterceptor sends.
            pref.tokenFlow.collect(app.news.ui.ProxyCollector(7, this@App))
        }
    }
}
