/*
 * Index 0 supplies the fragment's activity, which throws if the fragment is not attached. Any
 * other index supplies the fragment itself.
 */
package profile.screen

import kotlin.jvm.internal.Lambda
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.ProfileFragment

internal class ProfileLambda(
    val fragment: ProfileFragment,
    private val index: Int
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> fragment.requireActivity()
        else -> fragment
    }
}
