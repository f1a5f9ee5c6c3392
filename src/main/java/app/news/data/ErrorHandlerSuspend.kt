package app.news.data

import kotlinx.coroutines.flow.FlowCollector

class ErrorHandlerSuspend(
    private val settingsRepository: SettingsRepository
) : suspend (FlowCollector<Any?>, Throwable?) -> Unit {

    /**
     * Passes the collector on, so the repository can emit values after the error.
     */
    override suspend fun invoke(collector: FlowCollector<Any?>, throwable: Throwable?) {
        this.settingsRepository.handleError(collector, throwable)
    }
}
