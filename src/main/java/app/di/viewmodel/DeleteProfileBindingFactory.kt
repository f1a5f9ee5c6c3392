package app.di.viewmodel

import android.view.LayoutInflater
import kz.lorvenia.tengrinewskotlin.databinding.FragmentDeleteProfileBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.DeleteProfileBottomFragment

class DeleteProfileBindingFactory(fragment: DeleteProfileBottomFragment, kind: Int):
    () -> Any {

    val kind: Int = kind
    val fragment = fragment

    override fun invoke(): Any {
        return when(kind) {
            0 -> {
                // Returns the existing root view. requireView throws before the view is created or
                // after it is destroyed.
                fragment.requireView()
            } else -> {
                // The binding is inflated reflectively through its static inflate method
                val inflater = fragment.layoutInflater
                // Static method, so the receiver is null. The result is Any, so callers must cast.
                FragmentDeleteProfileBinding::class.java
                    .getMethod("a", LayoutInflater::class.java)
                    .invoke(null, inflater) as FragmentDeleteProfileBinding
            }
        }
    }
}
