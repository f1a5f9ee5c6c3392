/*
 * Builds a new NewsAdapter with an item diff callback and view type 0 each time it is invoked.
 */
package press.release.news

import app.core.ItemDiffCallback
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

object NewsAdapterFactory : () -> NewsAdapter {
    override fun invoke(): NewsAdapter {
        return NewsAdapter(ItemDiffCallback<MainNewsModel>(1), 0)
    }
}
