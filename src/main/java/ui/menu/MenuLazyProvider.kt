/*
 * Supplies one lazily built dependency of the menu fragment per kind: 0 gives the host activity, 1
 * a newly inflated main content binding (static inflate, no parent), 2 and 3 the rate and page
 * type adapters from the fragment's Koin scope, and any other kind the grandparent fragment.
 */
package ui.menu

import android.view.LayoutInflater
import app.ui.binding.MainContentBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.menu.MenuFragment
import app.di.KoinHelper

class MenuLazyProvider(val fragment: MenuFragment, val kind: Int) :
    () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity()
            // The binding's inflate method is resolved by its name
            1 -> MainContentBinding::class.java
                .getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, fragment.layoutInflater) as MainContentBinding
            2 -> KoinHelper.koinScope(fragment).get<RateAdapter>(RateAdapter::class, null, null)
            3 -> KoinHelper.koinScope(fragment).get<PageTypeAdapter>(PageTypeAdapter::class, null, null)
            else -> fragment.requireParentFragment().requireParentFragment()
        }
    }
}
