/*
 * Turns MainNewsModel items into article rows. inflateItem inflates the item layout, checks that
 * three required child views exist and builds a NewsViewHolder from the date and title views.
 * bindItem then fills those views from the item at a position and wires the card's click to
 * clickListener through MultiClickListener.
 */
package press.release.news

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.di.viewmodel.MultiClickListener
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBindings
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import news.ui.BindingAdapter

class NewsAdapter(
    config: DiffUtil.ItemCallback<MainNewsModel>,
    type: Int
) : BindingAdapter<MainNewsModel, NewsViewHolder>(config, type) {

    var clickListener: PressReleaseObserver? = null

    override fun inflateItem(context: Context, parent: ViewGroup, inflater: LayoutInflater, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_article, parent, false)
        // Tracks which required child view is being looked up, for the error message
        var missingId = 2131296543
        // Each lookup runs only if the previous one found its view, so the first missing view
        // leaves its ID in missingId for the error message.
        val dateView = ViewBindings.findChildViewById<TextView>(view, 2131296543)
        if (dateView != null) {
            missingId = 2131297191
            val titleView = ViewBindings.findChildViewById<TextView>(view, 2131297191)
            if (titleView != null) {
                missingId = 2131297193
                // The third view is only checked for presence; the holder does not keep it.
                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131297193) != null) {
                    // The cast throws if the layout's root is not a ConstraintLayout.
                    return NewsViewHolder(view as ConstraintLayout, dateView, titleView)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindItem(holder: NewsViewHolder, position: Int) {
        val newsHolder = holder
        val model = getItem(position)
        // Read once at bind time, so setting clickListener later only affects rows bound
        // afterwards.
        val clickListener = clickListener
        newsHolder.apply {
            // A null item leaves both texts empty instead of failing.
            title.text = model?.title
            date.text = model?.dateStr
            cardView.setOnClickListener(MultiClickListener(clickListener, 19, model))
        }
    }
}
