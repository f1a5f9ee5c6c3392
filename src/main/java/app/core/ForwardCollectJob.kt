/*
 * Collects a cancellable flow with collectLatest, passing each value through activeCollectJob so
 * blocks run only while scope stays active.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.collectLatest

suspend fun <T> Flow<T>.forwardCollectJob(scope: CoroutineScope, block: suspend (T) -> Unit) {
    val collectable = cancellable()
    collectable.collectLatest { value -> activeCollectJob(scope, value, block) }
}
