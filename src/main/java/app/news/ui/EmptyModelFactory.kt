/*
 * Each call creates a new MainNewsAdapter. Both kinds, and so both shared companion instances,
 * build the same thing.
 */
package app.news.ui

import news.ui.MainNewsAdapter

class EmptyModelFactory(private val kind: Int) : () -> Any {
    companion object {
        val defaultInstance = EmptyModelFactory(0)
        val altInstance = EmptyModelFactory(1)
    }

    override fun invoke(): Any =
        when (kind) {
            0 -> MainNewsAdapter()
            else -> MainNewsAdapter()
        }
}
