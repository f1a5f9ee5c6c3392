package app.news.ui

import android.view.LayoutInflater
import kz.lorvenia.tengrinewskotlin.databinding.FragmentAuthorDetailsBinding
import kz.lorvenia.tengrinewskotlin.ui.common.author.AuthorDetailsFragment

/**
 * Zero-argument action chosen by kind. Kinds 0 and 1 do the same thing. Any unknown kind returns
 * the fragment itself.
 */
class AuthorDetailsAction(
    private val fragment: AuthorDetailsFragment,
    private val kind: Int,
) : () -> Any? {
    /**
     * Kinds 0 and 1 return Unit, not the result of B().
     */
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                fragment.adapter.B()
                Unit
            }
            1 -> {
                fragment.adapter.B()
                Unit
            }
            2 -> fragment.O()
            // the binding is inflated through its static a(LayoutInflater), looked up by reflection
            3 -> FragmentAuthorDetailsBinding::class.java
                .getMethod("a", LayoutInflater::class.java)
                .invoke(null, fragment.layoutInflater) as FragmentAuthorDetailsBinding
            else -> fragment
        }
}
