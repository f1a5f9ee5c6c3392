package app.ui

import android.view.LayoutInflater
import app.ui.binding.SpecProjectsBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.spec_projects.SpecProjectsFragment

class SpecProjectsAction(@JvmField val fragment: SpecProjectsFragment, @JvmField val mode: Int) : () -> Any {
    override fun invoke(): Any {
        // Modes 0 and 1 both call adapter.B() and return Unit. Mode 2 returns a new binding, and
        // any other mode returns the fragment.
        return when (mode) {
            0 -> {
                fragment.adapter.B()
                Unit
            }
            1 -> {
                fragment.adapter.B()
                Unit
            }
            // Inflates the binding through its static factory, looked up by name.
            2 -> SpecProjectsBinding::class.java
                .getMethod("a", LayoutInflater::class.java)
                .invoke(null, fragment.layoutInflater) as SpecProjectsBinding
            else -> fragment
        }
    }
}
