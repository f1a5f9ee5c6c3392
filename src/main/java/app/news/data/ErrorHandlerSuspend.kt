/*
 * Routes a flow's upstream errors to a SettingsRepository handler. catchErrors installs
 * Flow.catch, and its block calls this object with the collector and the throwable.
 */
package app.news.data

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ErrorHandlerSuspend(
    private val settingsRepository: SettingsRepository
) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, throwable: Throwable?) {
        // The accessor gets the raw continuation, so it may finish at once or suspend and resume
        // later.
        suspendCoroutineUninterceptedOrReturn<Any?> {
            SettingsRepository.`access$handleError`(this.settingsRepository, collector, throwable, it)
        }
    }
}

/**
 * The flow with its errors passed to the handler (Flow.catch, for the Java callers).
 */
fun catchErrors(flow: Flow<*>, handler: ErrorHandlerSuspend): Flow<Any?> =
    flow.catch { handler(this, it) }
