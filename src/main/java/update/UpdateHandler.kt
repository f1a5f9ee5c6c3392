/*
 * Drives a flexible in-app update through an AppUpdateManager. checkForUpdate stores the result
 * launcher, registers an install listener that reports a finished download, and starts the update
 * flow when an allowed flexible update is available. checkPendingInstall reports either a download
 * already done or an update flow still running. completeUpdate installs and drops the listener.
 * The launcher and listener carry over between calls, so startFlexibleUpdate starts nothing until
 * checkForUpdate has supplied a launcher.
 */
package update

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/** Flexible in-app update through Play's AppUpdateManager. */
class UpdateHandler(val updateManager: AppUpdateManager) : UpdateState {

    // The setting update.fake (a Java system property, off by default) gives it the library's own test manager,
    // with an update available, in place of Play's.
    constructor(activity: Activity) : this(
        if (java.lang.Boolean.getBoolean("update.fake")) FakeAppUpdateManager(activity).apply { setUpdateAvailable(2, AppUpdateType.FLEXIBLE) }
        else AppUpdateManagerFactory.create(activity)
    )

    /**
     * Only one listener is kept, so the next check or completeUpdate can unregister it.
     */
    var installListener: InstallStateUpdatedListener? = null
    private var launcher: ActivityResultLauncher<IntentSenderRequest>? = null

    override fun checkForUpdate(onDownloaded: () -> Unit, launcher: ActivityResultLauncher<IntentSenderRequest>) {
        this.launcher = launcher
        val listener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) onDownloaded()
        }
        // A new intent checks again: the listener of the previous check goes first.
        installListener?.let { updateManager.unregisterListener(it) }
        installListener = listener
        updateManager.registerListener(listener)
        // The info arrives asynchronously. The flow starts only for UPDATE_AVAILABLE with FLEXIBLE
        // allowed, so any other availability leaves just the listener waiting.
        updateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) startFlow(info)
        }
    }

    override fun checkPendingInstall(onDownloaded: () -> Unit, onInProgress: () -> Unit) {
        updateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.installStatus() == InstallStatus.DOWNLOADED) {
                onDownloaded()
            } else if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                onInProgress()
            }
        }
    }

    override fun completeUpdate() {
        updateManager.completeUpdate()
        // After the install is requested the listener goes too, so a later checkForUpdate starts
        // with none registered.
        installListener?.let { updateManager.unregisterListener(it) }
        installListener = null
    }

    override fun startFlexibleUpdate() {
        // This skips the availability checks that checkForUpdate makes and starts the flow with
        // whatever info comes back.
        updateManager.appUpdateInfo.addOnSuccessListener { startFlow(it) }
    }

    private fun startFlow(info: AppUpdateInfo) {
        // Without a launcher from checkForUpdate, no flow can start, so this returns without doing
        // anything.
        val launcher = launcher ?: return
        updateManager.startUpdateFlowForResult(
            info, launcher, AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
        )
    }
}
