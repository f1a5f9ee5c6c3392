package app.ui.comment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment

// Rates the comment up (rateType 0) or down (otherwise) unless it already has that rating.
class RateClickListener(
    @JvmField val comment: Comment?,
    @JvmField val listener: ((Comment, String, Int) -> Unit)?,
    @JvmField val holder: RecyclerView.ViewHolder,
    @JvmField val rateType: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (rateType == 0) {
            // Nothing is sent when the comment is null or already rated UP, so tapping a checked
            // like button again has no effect.
            if (comment?.getRateType() != RateType.UP && comment != null) {
                // The position is read at click time, so it follows moves since binding; an
                // unbound holder gives RecyclerView.NO_POSITION.
                listener?.invoke(comment, RateType.UP.type, holder.bindingAdapterPosition)
            }
        } else {
            // Same guard for DOWN: repeating a dislike sends nothing.
            if (comment?.getRateType() != RateType.DOWN && comment != null) {
                listener?.invoke(comment, RateType.DOWN.type, holder.bindingAdapterPosition)
            }
        }
    }
}
