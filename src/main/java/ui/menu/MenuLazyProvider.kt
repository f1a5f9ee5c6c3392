package ui.menu

import android.view.LayoutInflater
import databinding.FragmentMenuBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment
import shared.KoinHelper

class MenuLazyProvider(val fragment: MenuFragment, val kind: Int) :
    () -> Any {

    override fun invoke(): Any {
        // kind picks the value supplied: 1 inflates the view binding, while 2 and 3 fetch adapters
        // from the Koin scope.
        return when (kind) {
            0 -> fragment.O()
            // The binding's inflate method is resolved by its compiled name
            1 -> FragmentMenuBinding::class.java
                .getMethod("a", LayoutInflater::class.java)
                .invoke(null, fragment.layoutInflater) as FragmentMenuBinding
            2 -> KoinHelper.koinScope(fragment).get(null, RateAdapter::class, null)
            3 -> KoinHelper.koinScope(fragment).get(null, PageTypeAdapter::class, null)
            else -> fragment.Q().Q()
        }
    }
}
