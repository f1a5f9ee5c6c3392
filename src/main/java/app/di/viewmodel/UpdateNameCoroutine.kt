/*
 * Sends a name change for the view model's user and publishes the API result on the host's page
 * flow.
 */
package app.di.viewmodel

import app.remote.UpdateProfileRequest
import kz.lorvenia.tengrinewskotlin.data.model.EditProfileRequest

class UpdateNameCoroutine(
    val newName: String,
    val host: ProfileEditViewModel
) {

    suspend operator fun invoke() {

        // An unchanged name skips the request, but a null user never matches, so the request goes
        // ahead.
        if (newName == host.user?.name) return

        val payload = EditProfileRequest(
            rememberToken = host.userId,
            name = newName
        )

        // The result is emitted whatever its status, so collectors must check it themselves.
        host.pageFlow.tryEmit(
            host.apiRepository.execute(
                UpdateProfileRequest(
                    engine = host.apiRepository,
                    requestData = payload
                )
            )
        )
    }
}
