/*
 * Supplies an object on demand for AuthFragment, either its FragmentHostBinding, inflated by
 * reflection with the fragment's LayoutInflater, or the hosting activity.
 */
package app.auth

import android.view.LayoutInflater
import app.ui.binding.FragmentHostBinding
import kz.lorvenia.tengrinewskotlin.ui.auth.AuthFragment

// kind 1 inflates the fragment's binding; any other kind supplies the hosting activity
class AuthBindingInflater(val fragment: AuthFragment, val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> fragment.requireActivity()
        1 -> {
            val inflateMethod = FragmentHostBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            // The receiver is null because inflate is static.
            inflateMethod.invoke(null, fragment.layoutInflater) as FragmentHostBinding
        }
        else -> fragment.requireActivity()
    }
}
