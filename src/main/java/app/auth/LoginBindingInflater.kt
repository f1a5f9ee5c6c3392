package app.auth

import android.view.LayoutInflater
import app.ui.binding.TextInputFormBinding
import kz.lorvenia.tengrinewskotlin.ui.auth.LoginFragment

// kind 0 inflates the fragment's binding; any other kind supplies the hosting activity
class LoginBindingInflater(val fragment: LoginFragment, val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            // Inflation calls the static inflate method by reflection; if it is absent,
            // NoSuchMethodException is thrown at first use.
            val inflateMethod = TextInputFormBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            inflateMethod.invoke(null, fragment.layoutInflater) as TextInputFormBinding
        }
        else -> fragment.requireActivity()
    }
}
