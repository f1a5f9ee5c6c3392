package app.auth

import android.view.LayoutInflater
import kz.lorvenia.tengrinewskotlin.databinding.FragmentLoginBinding
import kz.lorvenia.tengrinewskotlin.ui.auth.LoginFragment

// kind 0 inflates the fragment's binding; any other kind supplies the hosting activity
class LoginBindingInflater(val fragment: LoginFragment, val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            // Inflation calls a static method named a by reflection; if it is absent,
            // NoSuchMethodException is thrown at first use.
            val inflateMethod = FragmentLoginBinding::class.java.getMethod("a", LayoutInflater::class.java)
            inflateMethod.invoke(null, fragment.layoutInflater) as FragmentLoginBinding
        }
        else -> fragment.requireActivity()
    }
}
