/*
 * Supplies one object for the fragment: kind 0 inflates a ProjectFilterBinding with its
 * layoutInflater; other kinds return requireActivity(), which throws when detached.
 */
package app.news

import app.ui.binding.ProjectFilterBinding
import kz.lorvenia.tengrinewskotlin.ui.common.search.ProjectFilterBottomFragment

class FragmentBindingProvider(
    val fragment: ProjectFilterBottomFragment,
    private val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> ProjectFilterBinding.inflate(fragment.layoutInflater)
            else -> fragment.requireActivity()
        }
    }
}
