/*
 * Lazy supplier for the guide bottom sheet, chosen by index. Index 0 inflates a TextPairBinding
 * with the fragment's layout inflater, and any other index returns the fragment's arguments
 * Bundle.
 */
package profile.screen

import android.view.LayoutInflater
import kotlin.jvm.internal.Lambda
import app.ui.binding.TextPairBinding
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.GuideBottomFragment

internal class GuideBottomLambda(
    private val fragment: GuideBottomFragment,
    private val index: Int
) : Lambda<Any>(0), () -> Any {
    /**
     * error() throws IllegalStateException when the fragment has no arguments.
     */
    override fun invoke(): Any = when (index) {
        // The binding's static inflate method is looked up reflectively by its name
        0 -> TextPairBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, fragment.layoutInflater) as TextPairBinding
        else -> fragment.arguments
            ?: error("Fragment ${fragment} has null arguments")
    }
}
