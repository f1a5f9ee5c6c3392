/*
 * Exposes a given coroutine context as a closable scope; close cancels that context's Job when it
 * has one, otherwise does nothing.
 */
package app.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class ContextScope(
    private val context: CoroutineContext
) : CoroutineScope, AutoCloseable {
    override val coroutineContext: CoroutineContext
        get() = context

    override fun close() {
        val job = coroutineContext[Job]
        job?.cancel(null)
    }
}
