/*
 * Runs a NotificationCheck on Dispatchers.IO within the view model's scope for each last-seen
 * notification id given to refresh.
 */
package profile.screen

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationCountRefresh(
    private val viewModel: ProfileViewModel,
    private val token: String
) {
    fun refresh(lastNotificationId: Int) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            NotificationCheck(viewModel, token, lastNotificationId).invoke()
        }
    }
}
