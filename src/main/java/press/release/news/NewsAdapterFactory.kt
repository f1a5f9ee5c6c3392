package press.release.news

import app.core.ItemDiffCallback

object NewsAdapterFactory : () -> NewsAdapter {
    override fun invoke(): NewsAdapter {
        // Each call builds a fresh adapter; none is shared.
        return NewsAdapter(ItemDiffCallback(1), 0)
    }
}
