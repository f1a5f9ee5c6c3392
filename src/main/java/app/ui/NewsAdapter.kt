/*
 * Shows MainNewsModel items as cards built on SpecProjectBinding. inflateItem inflates the row
 * layout, requires four child views and wraps them in a NewsViewHolder. bindItem then fills the
 * title, project and short text, loads the large photo and sets the card's click handler. The
 * listener field is read on each bind, so it should be set before rows are bound; a later change
 * reaches only rows bound after it.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import android.view.View
import app.di.viewmodel.MultiClickListener
import app.ui.binding.SpecProjectBinding
import app.core.loadImage
import app.core.setHtmlText
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import news.ui.BindingAdapter

class NewsAdapter(callback: DiffUtil.ItemCallback<MainNewsModel>, mode: Int) : BindingAdapter<MainNewsModel, RecyclerView.ViewHolder>(callback, mode) {
    @JvmField
    var listener: SpecProjectsCallback? = null

    /**
     * getItem can give null for a position; then every text receives null, no image is loaded and
     * the click listener carries a null model.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        val newsHolder = holder as NewsViewHolder
        val model = getItem(position)
        val listener = this.listener
        val binding = newsHolder.binding
        setHtmlText(binding.fourth as TextView?, model?.title)
        setHtmlText(binding.third as TextView?, model?.project)
        setHtmlText(binding.second as TextView?, model?.shortText)
        if (model != null) {
            val largePhotoUri = model.large_photo_uri
            if (largePhotoUri != null && largePhotoUri.length > 0) {
                loadImage(binding.fifth as ImageView?, model.large_photo_uri)
            }
        }
        // Each bind attaches a new MultiClickListener built from the listener captured above and
        // this row's model, replacing the previous one on the card.
        binding.first.setOnClickListener(MultiClickListener(listener, 3, model))
    }

    override fun inflateItem(context: Context, parent: ViewGroup, inflater: LayoutInflater, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131493011, parent, false)
        // missingId always holds the ID currently being looked up, so the throw below names the
        // first absent view; if only the image is missing, it is still 2131296690 there.
        var missingId = 2131296564
        val shortText = ViewBindings.findChildViewById<View>(view, 2131296564) as TextView?
        if (shortText != null) {
            missingId = 2131296690
            val image = ViewBindings.findChildViewById<View>(view, 2131296690) as ImageView?
            if (image != null) {
                missingId = 2131296966
                val project = ViewBindings.findChildViewById<View>(view, 2131296966) as TextView?
                if (project != null) {
                    missingId = 2131297191
                    val title = ViewBindings.findChildViewById<View>(view, 2131297191) as TextView?
                    if (title != null) {
                        // The argument order puts the title in fourth and the project in third,
                        // which matches the reads in bindItem.
                        val binding = SpecProjectBinding(view as CardView, shortText, image, project, title)
                        return NewsViewHolder(binding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
