package menucontainer

import android.view.LayoutInflater
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.FragmentMenuContainerBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment

/** Lazy value providers of [MenuContainerFragment]; [kind] picks the value. */
class MenuLazyProvider(
    val fragment: kz.lorvenia.tengrinewskotlin.ui.menu_container.MenuContainerFragment,
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any =
        when (kind) {
            0 -> fragment.requireActivity()
            1 -> fragment.deferredData.navController
            // Throws if no fragment has this id or it is not a NavHostFragment.
            2 -> fragment.childFragmentManager.findFragmentById(2131296796) as NavHostFragment
            // The binding is created by reflection with a null receiver, so "inflate" must stay a static
            // method; renaming it fails only at runtime.
            3 -> FragmentMenuContainerBinding::class.java.getMethod(
                "inflate",
                LayoutInflater::class.java,
            ).invoke(null, fragment.layoutInflater) as FragmentMenuContainerBinding
            else -> fragment
        }
}
