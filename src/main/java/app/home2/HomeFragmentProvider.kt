package app.home2

import app.ui.binding.ImageTabBinding
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment

/**
 * action selects what invoke returns: 0 is the root view, 1 a new binding, 2 the fragment, and
 * anything else the current pager.
 */
class HomeFragmentProvider(val fragment: HomeFragment, val action: Int) : () -> Any {

    override fun invoke(): Any {
        var r: Any = fragment
        when (action) {
            0 -> {
                r = fragment.binding.root
            }
            // Each call inflates a separate binding rather than returning fragment.binding.
            1 -> {
                r = ImageTabBinding.inflate(fragment.layoutInflater)
            }
            2 -> {
                r = fragment
            }
            else -> {
                r = fragment.binding.viewPager
            }
        }
        return r
    }

}
