/*
 * Wraps one call for a page of a user's notifications, authorised by the token, as a suspend
 * function that ApiRepository.execute can run.
 */
package app.api

import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import kz.lorvenia.tengrinewskotlin.data.model.NotificationModel
import retrofit2.Response

class ProfileRequest(
    private val repository: ApiRepository,
    private val userId: Int,
    private val page: Int,
    private val token: TokenModel
) : suspend () -> Response<List<NotificationModel>> {
    override suspend fun invoke(): Response<List<NotificationModel>> {
        return repository.api.getUserNotifications(userId, page, token)
    }
}
