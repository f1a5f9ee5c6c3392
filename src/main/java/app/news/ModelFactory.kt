/*
 * Returns a newly built MainNewsAdapter on every call. The two shared companion instances differ
 * only in the index they hold.
 */
package app.news

import news.ui.MainNewsAdapter

class ModelFactory(
    private val index: Int
) : () -> MainNewsAdapter {
    override fun invoke(): MainNewsAdapter = MainNewsAdapter()

    companion object {
        val defaultModelFactory: ModelFactory = ModelFactory(0)
        val alternateModelFactory: ModelFactory = ModelFactory(1)
    }
}
