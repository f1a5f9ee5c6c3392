package app.di.viewmodel

import android.view.LayoutInflater
import app.ui.binding.TwoButtonBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.DeleteProfileBottomFragment

class DeleteProfileBindingFactory(fragment: DeleteProfileBottomFragment, kind: Int):
    () -> Any {

    val kind: Int = kind
    val fragment = fragment

    override fun invoke(): Any {
        return when(kind) {
            0 -> {
                // The parent fragment holds the shared view model; requireParentFragment throws
                // when the fragment is not nested.
                fragment.requireParentFragment()
            } else -> {
                // The binding is inflated reflectively through its static inflate method
                val inflater = fragment.layoutInflater
                // Static method, so the receiver is null. The result is Any, so callers must cast.
                TwoButtonBinding::class.java
                    .getMethod("inflate", LayoutInflater::class.java)
                    .invoke(null, inflater) as TwoButtonBinding
            }
        }
    }
}
