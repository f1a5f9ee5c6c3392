/*
 * Callback bound to one adapter and position: whatever `type` holds, it calls
 * `MainNewsAdapter.markAsRead(owner, position)`.
 */
package news.ui

import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

class ItemRefreshLambda(val owner: MainNewsAdapter, val position: Int, val type: Int) : (MainNewsModel) -> Unit {
    /**
     * The item argument is never read; the position fixed at construction picks the row.
     */
    override fun invoke(item: MainNewsModel): Unit {
        when (type) {
            0 -> {
                MainNewsAdapter.markAsRead(owner, position)
                return Unit
            }
            1 -> {
                MainNewsAdapter.markAsRead(owner, position)
                return Unit
            }
            2 -> {
                MainNewsAdapter.markAsRead(owner, position)
                return Unit
            }
        }
        MainNewsAdapter.markAsRead(owner, position)
        return Unit
    }

}
