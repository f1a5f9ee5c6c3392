package ru.solterio.ralravia

import android.app.Application
import android.content.ComponentName
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf

/** Setup shared by the module's tests that start MainActivity. */
object SolterioTestSetup {
    /**
     * MainActivity's MainViewModel connects a media browser to MusicService. Until MusicService is in the
     * build (and the manifest), binding it fails as on a device (Robolectric would hand a null binder).
     */
    fun musicServiceAbsent() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).declareComponentUnbindable(ComponentName(app, "ru.solterio.ralravia.exoplayer.MusicService"))
    }
}
