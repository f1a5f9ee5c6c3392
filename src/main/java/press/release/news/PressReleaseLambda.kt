/*
 * Groups several fragment-bound actions behind one no-argument function, chosen by id: 0 and 1
 * retry the adapter's load, 2 returns the host activity, 3 inflates a ShimmerListBinding2, and any
 * other id returns the fragment itself.
 */
package press.release.news

import android.view.LayoutInflater
import app.ui.binding.ShimmerListBinding2
import kz.lorvenia.tengrinewskotlin.ui.menu_container.press_release.PressReleaseFragment

class PressReleaseLambda(
    val fragment: PressReleaseFragment,
    private val id: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (id) {
            0 -> {
                fragment.adapter.retry()
                Unit
            }
            1 -> {
                fragment.adapter.retry()
                Unit
            }
            2 -> fragment.requireActivity()
            3 -> {
                // Inflates the fragment's view binding through its static inflate method
                val inflater = fragment.layoutInflater
                // Found by reflection, so getMethod throws if no inflate(LayoutInflater) exists.
                ShimmerListBinding2::class.java
                    .getMethod("inflate", LayoutInflater::class.java)
                    .invoke(null, inflater) as ShimmerListBinding2
            }
            else -> fragment
        }
    }
}
