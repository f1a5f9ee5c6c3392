/*
 * Supplies either a freshly inflated settings selector binding or the fragment itself, chosen by
 * branch; 0 inflates, any other value returns the fragment.
 */
package app.di.viewmodel

import android.view.LayoutInflater
import app.ui.binding.SettingsSelectorBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.SettingsFragment

class SettingsBindingSupplier(val fragment: SettingsFragment, val branch: Int) : () -> Any {
    override fun invoke(): Any {
        return when (this.branch) {
            0 -> {
                val inflater = fragment.layoutInflater

                // The binding's inflate method is looked up by its name
                val binding = SettingsSelectorBinding::class.java.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
                // Method.invoke returns a nullable Object, so a null result is turned into an
                // explicit NullPointerException before the cast.
                if (binding == null) {
                    throw NullPointerException("null cannot be cast to non-null type app.ui.binding.SettingsSelectorBinding")
                }

                binding as SettingsSelectorBinding
            }
            else -> fragment
        }
    }
}
