package app.newsdetail.coroutines

import kz.lorvenia.tengrinewskotlin.data.model.StatisticRequest

suspend fun sendStatistic(viewModel: MediaViewModel, request: StatisticRequest) {
    val apiHandler = viewModel.repository.remoteSource
    // The result of the statistics call is not read.
    apiHandler.safeCall { apiHandler.api.postStatistics("https://portal.example/api2/", request) }
}
