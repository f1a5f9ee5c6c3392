/*
 * Builds a fresh NewsAdapter with ItemDiffCallback(1) and mode 0 on every invoke.
 */
package app.ui

import app.core.ItemDiffCallback
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

object NewsAdapterFactory : () -> Any {
    override fun invoke(): Any {
        return NewsAdapter(ItemDiffCallback<MainNewsModel>(1), 0)
    }
}
