/*
 * Supplier for the profile fragment: kind picks what invoke returns, which is the host activity, a
 * newly inflated binding, a comments adapter from the fragment's Koin scope, the raw arguments,
 * the fragment itself, or the user id parsed from its arguments. Results are typed Any, so callers
 * must cast.
 */
package app.userprofile

import android.view.LayoutInflater
import app.enums.CommentsAdapter
import app.ui.binding.ArticleDetailBinding
import kz.lorvenia.tengrinewskotlin.ui.common.user_profile.UserProfileFragment
import app.di.KoinHelper

class FragmentLookup(
    private val fragment: UserProfileFragment,
    private val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity()
        1 -> {
            val inflater = fragment.layoutInflater
            // Inflates the binding through its static inflate method via reflection
            ArticleDetailBinding::class.java
                .getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, inflater) as ArticleDetailBinding
        }
        2 -> KoinHelper.koinScope(fragment).get<CommentsAdapter>(
            clazz = CommentsAdapter::class,
            qualifier = null,
            parameters = null
        )
        3 -> {
            // Kind 3 throws its own message on missing arguments, while the user id branch fails
            // inside requireArguments.
            fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
        4 -> fragment
        else -> UserProfileFragmentArgs.fromBundle(fragment.requireArguments()).userId
    }
}
