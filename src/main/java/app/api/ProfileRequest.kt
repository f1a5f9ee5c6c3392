package app.api

import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import retrofit2.Response

class ProfileRequest(
    private val repository: ApiRepository,
    private val userId: Int,
    private val page: Int,
    private val token: TokenModel
) : suspend () -> Response<*> {
    /**
     * The token is required here; no fallback exists for a missing one.
     */
    override suspend fun invoke(): Response<*> {
        return repository.api.getUserNotifications(userId, page, token)
    }
}
