/*
 * Suspends while the view model's repository runs refreshLive, and does nothing else.
 */
package app.ui.lambdas

class RefreshSuspendLambda(
    val state: NotificationViewModel,
) {
    suspend fun refresh() {
        state.repository.refreshLive()
    }
}
