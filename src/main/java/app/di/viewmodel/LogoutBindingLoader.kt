package app.di.viewmodel

import android.view.LayoutInflater
import app.ui.binding.TwoButtonBarBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.LogoutBottomFragment

class LogoutBindingLoader(
    private val fragment: LogoutBottomFragment,
    private val kind: Int,
) : () -> Any? {
    /**
     * Kind 0 yields the parent fragment; any other kind inflates a TwoButtonBarBinding from the
     * fragment's layout inflater.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.requireParentFragment()
        // The binding's static inflate factory is looked up by name.
        else -> TwoButtonBarBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, fragment.layoutInflater) as TwoButtonBarBinding
    }
}
