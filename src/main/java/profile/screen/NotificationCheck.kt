package profile.screen

import kz.lorvenia.tengrinewskotlin.data.model.NotificationModel
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import network.Status

class NotificationCheck(
    private val viewModel: ProfileViewModel,
    private val token: String,
    private val lastNotificationId: Int
) {
    private val repository = viewModel.repository
    private val tokenModel = TokenModel(token)
    /**
     * Posts true only when the first notification's id is nonzero and differs from
     * lastNotificationId.
     */
    suspend fun invoke(): Any {
        val apiCaller = repository.apiCaller
        val request = apiCaller.request { apiCaller.getNotifications(tokenModel) }
        when (request.status) {
            Status.SUCCESS -> {
                val list = request.data as List<NotificationModel?>?
                if (!list.isNullOrEmpty()) {
                    // Only the first item is checked, and a null first item throws.
                    val notification = list[0]!!
                    val id = notification.id
                    viewModel.loading.postValue(id != 0 && id != lastNotificationId)
                    return Unit
                }
                // A null or empty list posts false.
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
