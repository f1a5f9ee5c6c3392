package ru.solterio.ralravia

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import io.appmetrica.analytics.AppMetrica
import io.appmetrica.analytics.AppMetricaConfig

/**
 * The release's Application, written from its callers: the screens report AppMetrica events
 * (utils.logEvent, AppMetrica.reportEvent), which AppMetrica takes only once activated. The release holds
 * no key of its own; this is the program's (App.kt). It is Hilt's root (Hilt's long form: `Hilt_App` is the
 * generated base, see solterio/README.md); the module `app.AppModule` provides what its entry points inject.
 */
@HiltAndroidApp(Application::class)
class App : Hilt_App() {
    override fun onCreate() {
        super.onCreate()
        AppMetrica.activate(this, AppMetricaConfig.newConfigBuilder("6d3b9a2e-1c4f-4a7d-9b2e-0a1b2c3d4e5f").build())
    }
}
