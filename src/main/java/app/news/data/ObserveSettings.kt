package app.news.data

import kotlinx.coroutines.CoroutineScope

class ObserveSettings(private val owner: UserDataViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Each cityFlow value lands in lastMessage; suspends while the flow runs.
        owner.settingsRepository.cityFlow.collect(SettingsCollector(owner, 0))
    }
}
