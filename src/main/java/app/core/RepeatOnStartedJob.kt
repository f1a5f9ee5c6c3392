/*
 * Collects the flow through collectFlowJob each time owner reaches STARTED, cancelling collection
 * when it falls below STARTED.
 */
package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun <T> Flow<T>.repeatOnStartedJob(owner: LifecycleOwner, block: suspend (T) -> Unit) {
    owner.repeatOnLifecycle(Lifecycle.State.STARTED) { collectFlowJob(block) }
}
