package app.evrirel

import android.view.View
import app.handlers.ItemClickHandler
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

/**
 * Hands a row's item and the tapped part (0 the row, 1 the comment count) to the list's click
 * handler, if there is one.
 */
class NewsClickListener(
    private val listener: ItemClickHandler?,
    private val item: MainNewsModel?,
    private val target: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener?.onClick(item, target)
    }
}
