/*
 * Maps a numeric kind to one fragment-related result. Kind 2 returns the hosting activity, kind 3
 * a freshly inflated NestedScrollBinding, and any kind outside 0 to 3 returns the fragment itself.
 */
package app.news.ui

import app.ui.binding.NestedScrollBinding
import kz.lorvenia.tengrinewskotlin.ui.common.author.AuthorDetailsFragment

class AuthorDetailsAction(
    private val fragment: AuthorDetailsFragment,
    private val kind: Int,
) : () -> Any? {
    /**
     * Kinds 0 and 1 retry the list and return Unit.
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                fragment.adapter.retry()
                Unit
            }
            1 -> {
                fragment.adapter.retry()
                Unit
            }
            // requireActivity throws IllegalStateException when the fragment is not attached to an
            // activity.
            2 -> fragment.requireActivity()
            3 -> NestedScrollBinding.inflate(fragment.layoutInflater)
            else -> fragment
        }
}
