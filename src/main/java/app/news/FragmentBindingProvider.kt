package app.news

import android.view.LayoutInflater
import app.ui.binding.ProjectFilterBinding
import kz.lorvenia.tengrinewskotlin.ui.common.search.ProjectFilterBottomFragment

class FragmentBindingProvider(
    val fragment: ProjectFilterBottomFragment,
    private val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        // Any kind other than 0 returns the hosting activity; requireActivity throws
        // IllegalStateException while the fragment is detached.
        return when (kind) {
            // the binding's static inflate method is looked up by name
            0 -> ProjectFilterBinding::class.java
                .getMethod("a", LayoutInflater::class.java)
                .invoke(null, fragment.layoutInflater) as ProjectFilterBinding
            else -> fragment.requireActivity()
        }
    }
}
