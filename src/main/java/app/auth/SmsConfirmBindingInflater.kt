package app.auth

import android.view.LayoutInflater
import app.ui.binding.TextInputBinding
import kz.lorvenia.tengrinewskotlin.ui.auth.SmsConfirmFragment

// kind 0 inflates the fragment's binding; any other kind supplies the hosting activity
class SmsConfirmBindingInflater(val fragment: SmsConfirmFragment, val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            // The static inflate method is looked up by name on every call; if it is absent,
            // NoSuchMethodException is thrown here.
            val inflateMethod = TextInputBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            inflateMethod.invoke(null, fragment.layoutInflater) as TextInputBinding
        }
        else -> fragment.requireActivity()
    }
}
