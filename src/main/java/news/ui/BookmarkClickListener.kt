package news.ui

import android.view.View
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

/**
 * Bookmark box of a news row: hands the row's item to the bookmark callback. Nothing happens for
 * a missing item or callback.
 */
class BookmarkClickListener(
    private val item: MainNewsModel?,
    private val callback: ((MainNewsModel) -> Unit)?,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (item != null) callback?.invoke(item)
    }
}
