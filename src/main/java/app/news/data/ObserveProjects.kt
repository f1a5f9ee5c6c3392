package app.news.data

import kotlinx.coroutines.CoroutineScope

class ObserveProjects(private val owner: UserDataViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Each onlineFlow value lands in isNetworkAvailable; suspends while the flow runs.
        owner.networkStatus.onlineFlow.collect(SettingsCollector(owner, 1))
    }
}
