/*
 * Toggles a row's reply list on click; both kind values call toggleReplies, so show and hide act
 * alike.
 */
package app.comments2

import android.view.View

class ToggleClickListener(
    private val holder: CommentViewHolder, private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> holder.toggleReplies()
            else -> holder.toggleReplies()
        }
    }
}
