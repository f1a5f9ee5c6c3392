/*
 * Emits the held announcement into the owner view model's pageFlow, suspending for as long as that
 * emit does.
 */
package app.ui.lambdas

import kz.lorvenia.tengrinewskotlin.data.model.AnnouncementModel

class AnnouncementSaveLambda(
    val owner: NotificationViewModel,
    private val model: AnnouncementModel,
) {
    suspend fun save() {
        owner.pageFlow.emit(model)
    }
}
