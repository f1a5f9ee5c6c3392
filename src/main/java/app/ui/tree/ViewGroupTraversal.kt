package app.ui.tree

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

// Yields the view itself, then every view below it.
internal fun viewGroupTraversal(itemView: View): Sequence<View> = sequence {
    yield(itemView)
    // A plain View has no descendants, so only itself is yielded.
    if (itemView is ViewGroup) {
        yieldAll(itemView.descendants)
    }
}
