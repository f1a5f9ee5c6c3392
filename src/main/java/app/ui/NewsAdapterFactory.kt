package app.ui

import app.core.ItemDiffCallback

object NewsAdapterFactory : () -> Any {
    override fun invoke(): Any {
        // Each call builds a new adapter with diff callback mode 1 and adapter mode 0.
        return NewsAdapter(ItemDiffCallback(1), 0)
    }
}
