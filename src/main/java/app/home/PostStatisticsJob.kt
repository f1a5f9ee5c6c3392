/*
 * Sends a statistics request to a fixed endpoint in a coroutine on viewModelScope; the call's
 * result is discarded.
 */
package app.home

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.model.StatisticRequest

fun HomeViewModel.postStatistics(requestBody: StatisticRequest) {
    val remoteSource = dataStore.remoteSource
    viewModelScope.launch { remoteSource.safeCall { remoteSource.api.postStatistics("https://portal.example/api2/", requestBody) } }
}
