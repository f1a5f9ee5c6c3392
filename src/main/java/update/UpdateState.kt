/*
 * These are the update steps that UpdateHandler carries out. Its checkForUpdate must run first,
 * because it supplies the launcher that flow starts need.
 */
package update

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

/** In-app update steps that MainActivity drives. */
interface UpdateState {
    fun checkForUpdate(onDownloaded: () -> Unit, launcher: ActivityResultLauncher<IntentSenderRequest>)
    fun checkPendingInstall(onDownloaded: () -> Unit, onInProgress: () -> Unit)
    fun completeUpdate()
    fun startFlexibleUpdate()
}
