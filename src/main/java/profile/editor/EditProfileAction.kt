/*
 * Saves a changed display name and reports the outcome as a Boolean emitted on the view model's
 * pageFlow.
 */
package profile.editor

import app.core.ResultStatus
import app.remote.UpdateProfileRequest
import kz.lorvenia.tengrinewskotlin.data.model.EditProfileRequest

class EditProfileAction(

    val newName: String,

    val viewModel: FavoritesViewModel

) {

    suspend fun run() {

        val resultFlow = viewModel.pageFlow

        when {
            // An unchanged name emits true at once and sends no request.
            newName == viewModel.user?.name -> resultFlow.emit(true)

            else -> {

                val profileRequest = EditProfileRequest(viewModel.userId, newName)

                val remote = viewModel.repository.api

                val response = remote.execute(UpdateProfileRequest(remote, profileRequest))

                when {

                    // A SUCCESS status alone emits false unless the body also has result == true,
                    // so a null body counts as failure.
                    response.status == ResultStatus.SUCCESS && response.data?.result == true ->
                        resultFlow.emit(true)

                    else -> resultFlow.emit(false)
                }
            }
        }
    }
}
