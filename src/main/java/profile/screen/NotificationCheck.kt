/*
 * Fetches the newest notification and posts to the view model's loading LiveData whether its id
 * differs from the last one the user saw. NotificationCountRefresh runs invoke on an IO coroutine,
 * so postValue is used because setValue is only allowed on the main thread.
 */
package profile.screen

import kz.lorvenia.tengrinewskotlin.data.model.NotificationModel
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import app.api.ProfileRequest
import app.core.Status

class NotificationCheck(
    private val viewModel: ProfileViewModel,
    private val token: String,
    private val lastNotificationId: Int
) {
    private val repository = viewModel.repository
    private val tokenModel = TokenModel(token)
    suspend fun invoke(): Any {
        val apiCaller = repository.api
        // Only the newest notification is needed.
        val request = apiCaller.execute(ProfileRequest(apiCaller, 1, 0, tokenModel))
        // Statuses other than SUCCESS and ERROR post nothing, so loading keeps its previous value.
        when (request.status) {
            Status.SUCCESS -> {
                val list: List<NotificationModel?>? = request.data
                if (!list.isNullOrEmpty()) {
                    val notification = list[0]!!
                    val id = notification.id
                    // For example, newest id 42 with lastNotificationId 40 posts true, while id 40
                    // or id 0 posts false.
                    viewModel.loading.postValue(id != 0 && id != lastNotificationId)
                    return Unit
                }
                viewModel.loading.postValue(false)
            }
            Status.ERROR -> {
                viewModel.loading.postValue(false)
            }
            else -> Unit
        }
        return Unit
    }
}
