/*
 * Collects with collectLatest, so a newer value cancels the unfinished previous block.
 */
package app.core

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

suspend fun <T> Flow<T>.collectFlowJob(block: suspend (T) -> Unit) = collectLatest(block)
