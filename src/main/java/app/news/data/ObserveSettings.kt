package app.news.data

import kotlinx.coroutines.CoroutineScope

class ObserveSettings(private val owner: UserDataViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Each tokenFlow value lands in token; suspends while the flow runs.
        owner.settings.tokenFlow.collect(SettingsCollector(owner, 0))
    }
}
