/*
 * Runs block for a value only while scope is active, then throws CancellationException if scope
 * was cancelled.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive

internal suspend inline fun <T> activeCollectJob(scope: CoroutineScope, value: T, block: suspend (T) -> Unit) {
    val isActive = scope.isActive
    when {
        isActive -> block(value)
    }
    scope.ensureActive()
}
