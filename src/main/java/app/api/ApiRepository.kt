/*
 * Runs a suspend call that yields a Retrofit Response and turns the outcome into a NetworkResult
 * holding a status, body, message and error type, so no exception escapes. getNewsList builds a
 * kind-0 FeedRequest at offset 1 and hands it to execute. safeCall and safeApiCall are further
 * entry points into the same path.
 */
package app.api

import app.core.NetworkResult
import app.core.ResultStatus
import kz.lorvenia.tengrinewskotlin.data.enums.ErrorType
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import retrofit2.Response

class ApiRepository(val api: NewsService) {

    suspend fun <T> execute(consumer: suspend () -> Response<T>): NetworkResult<T> {
        try {
            val response: Response<T> = consumer.invoke()
            // Any code outside 200–299, or a null body, counts as an error. For example, 404 gives
            // ClientError, 503 gives ServerError, and a 204 with no body gives UnexpectedError.
            if (!response.isSuccessful || response.body() == null) {
                return NetworkResult(
                    ResultStatus.ERROR,
                    null,
                    response.message(),
                    when (response.code()) {
                        in 400 until 500 -> ErrorType.ClientError
                        in 500..600 -> ErrorType.ServerError
                        else -> ErrorType.UnexpectedError
                    }
                )
            } else {
                return NetworkResult(
                    ResultStatus.SUCCESS,
                    response.body(),
                    null,
                    null
                )
            }
        } catch (e: Exception) {
            // A thrown exception is classified by its message text. A null message becomes the
            // string "null" and ends up as SystemError.
            return NetworkResult(
                ResultStatus.ERROR,
                null,
                e.message.toString(),
                when {
                    e.message?.contains("address associated") == true -> ErrorType.InternetError
                    e.message?.contains("timeout") == true -> ErrorType.Timeout
                    else -> ErrorType.SystemError
                }
            )
        }
    }

    /**
     * The first page of a news feed, limit items long.
     */
    suspend fun getNewsList(limit: Int, type: ProjectType, language: Language? = null, interval: IntervalType? = null) =
        execute(FeedRequest<List<MainNewsModel>>(language, type, this, limit, 1, null, interval, 0))

    suspend fun <T> safeCall(consumer: suspend () -> Response<T>): NetworkResult<T> = execute(consumer)

    /**
     * Passes this repository to the lambda so the lambda can reach api.
     */
    suspend fun <T> safeApiCall(call: suspend (ApiRepository) -> Response<T>): NetworkResult<T> = execute { call(this) }
}
