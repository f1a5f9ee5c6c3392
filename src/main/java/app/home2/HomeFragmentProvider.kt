/*
 * Supplies one of the home fragment's objects on demand as a no-argument function, chosen by
 * action: 0 gives the root view, 1 a newly inflated binding, 2 the fragment itself, and any other
 * value its view pager.
 */
package app.home2

import android.view.LayoutInflater
import kz.lorvenia.tengrinewskotlin.databinding.FragmentHomeBinding
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment

class HomeFragmentProvider(val fragment: HomeFragment, val action: Int) : () -> Any {

    override fun invoke(): Any {
        // Every branch overwrites this starting value.
        var r: Any = fragment
        when (action) {
            0 -> {
                r = fragment.rootView
            }
            1 -> {
                // The binding's static inflate method is looked up by its name
                r = FragmentHomeBinding::class.java
                    .getMethod("a", LayoutInflater::class.java)
                    .invoke(null, fragment.layoutInflater) as FragmentHomeBinding
            }
            2 -> {
                r = fragment
            }
            else -> {
                r = fragment.binding.viewpager
            }
        }
        return r
    }

}
