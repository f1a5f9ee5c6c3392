/*
 * Sends the chosen avatarId with the view model's userId to the avatar update call and reports the
 * outcome on resultFlow.
 */
package profile.editor

import app.core.ResultStatus
import kz.lorvenia.tengrinewskotlin.data.model.SelectAvatarRequest

class SelectAvatarAction(

    val viewModel: FavoritesViewModel,

    val avatarId: Int

) {

    suspend fun run() {

        with(viewModel) {

            val request = SelectAvatarRequest(avatarId, userId)

            val remote = repository.api

            val response = remote.execute { remote.api.updateAvatar(request) }

            when {
                // Emits true only for a SUCCESS status with result == true in the body. Any other
                // status or a null body emits false.
                response.status == ResultStatus.SUCCESS && response.data?.result == true ->
                    resultFlow.emit(true)
                else ->
                    resultFlow.emit(false)
            }
        }
    }
}
