package app.home

import a0.B_2
import kz.lorvenia.tengrinewskotlin.data.model.StatisticRequest

suspend fun HomeViewModel.postStatistics(requestBody: StatisticRequest) {
    val remoteSource = dataStore.remoteSource
    // The result is ignored, so nothing is emitted on success or failure.
    remoteSource.safeCall(B_2(remoteSource, requestBody, null, 7))
}
