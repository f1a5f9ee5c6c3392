package app.remote

import app.api.ApiRepository
import kz.lorvenia.tengrinewskotlin.data.model.EditProfileRequest
import kz.lorvenia.tengrinewskotlin.data.model.ProfileResponse
import retrofit2.Response

/**
 * Profile edit call (name change) for ApiRepository.execute. The address sits beside the
 * update_avatar one of the same service.
 */
class UpdateProfileRequest(
    private val engine: ApiRepository,
    private val requestData: EditProfileRequest
) : suspend () -> Response<ProfileResponse> {
    override suspend fun invoke(): Response<ProfileResponse> =
        engine.api.editProfile("https://portal.example/api2/user/update_profile/", requestData)
}
