package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.viewbinding.ViewBinding

/**
 * Holds the views of item_spec_project, one card of the spec projects list (app.ui.NewsAdapter looks
 * them up). The slots keep the order of RequestHolder's kind 0, which R8 merged this binding into:
 * the card in first, the short text in second, the project in third, the title in fourth and the
 * image in fifth.
 */
class SpecProjectBinding(
    @JvmField val first: CardView,
    @JvmField val second: TextView,
    @JvmField val fifth: ImageView,
    @JvmField val third: TextView,
    @JvmField val fourth: TextView
) : ViewBinding {
    override fun getRoot(): View = first
}
