/*
 * Supplies values for EditThemeBottomFragment by kind: kind 0 inflates a RadioButtonsBinding from
 * the fragment's inflater, and every other kind returns the fragment itself, never its parent.
 */
package app.di.viewmodel

import android.view.LayoutInflater
import app.ui.binding.RadioButtonsBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.EditThemeBottomFragment

class EditThemeBindingLoader(
    private val fragment: EditThemeBottomFragment,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // The binding's static inflate factory is looked up by name.
        0 -> RadioButtonsBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, fragment.layoutInflater) as RadioButtonsBinding
        else -> fragment
    }
}
