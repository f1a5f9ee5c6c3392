package app.ui

import android.view.LayoutInflater
import app.ui.binding.RefreshListBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.spec_projects.SpecProjectsFragment

class SpecProjectsAction(@JvmField val fragment: SpecProjectsFragment, @JvmField val mode: Int) : () -> Any {
    override fun invoke(): Any {
        // Modes 0 and 1 both call adapter.retry() and return Unit. Mode 2 returns a new binding, and
        // any other mode returns the fragment.
        return when (mode) {
            0 -> {
                fragment.adapter.retry()
                Unit
            }
            1 -> {
                fragment.adapter.retry()
                Unit
            }
            // Inflates the binding through its static factory, looked up by name.
            2 -> RefreshListBinding::class.java
                .getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, fragment.layoutInflater) as RefreshListBinding
            else -> fragment
        }
    }
}
