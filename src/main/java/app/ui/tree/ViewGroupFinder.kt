/*
 * Yields a view's direct children, or null for views that are not ViewGroups.
 */
package app.ui.tree

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

internal fun viewGroupFinder(itemView: View): Sequence<View>? = (itemView as? ViewGroup)?.children
