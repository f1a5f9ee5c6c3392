package press.release.news

import android.view.LayoutInflater
import app.ui.binding.FragmentPressReleaseBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.press_release.PressReleaseFragment

class PressReleaseLambda(
    private val fragment: PressReleaseFragment,
    private val id: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // Ids 0 and 1 do the same thing; any id above 3 returns the fragment itself.
        return when (id) {
            0 -> {
                fragment.adapter.B()
                Unit
            }
            1 -> {
                fragment.adapter.B()
                Unit
            }
            2 -> fragment.O()
            3 -> {
                // Inflates the fragment's view binding through its static inflate method
                val inflater = fragment.layoutInflater
                // The method is found by name at runtime, so renaming it fails only when this
                // runs.
                FragmentPressReleaseBinding::class.java
                    .getMethod("a", LayoutInflater::class.java)
                    .invoke(null, inflater) as FragmentPressReleaseBinding
            }
            else -> fragment
        }
    }
}
