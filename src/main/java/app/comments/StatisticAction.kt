/*
 * Posts one statistics request through the config's safeApiCall wrapper. The returned result is
 * not used.
 */
package app.comments

import kz.lorvenia.tengrinewskotlin.data.model.StatisticRequest

class StatisticAction(
    private val viewModel: CommentsViewModel,
    private val request: StatisticRequest,
) {
    suspend fun run() {
        val apiClient = viewModel.service.config
        apiClient.safeApiCall { api -> api.api.postStatistics("https://portal.example/api2/", request) }
    }
}
