package utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads the picture at [url] into this view (Glide), with the drawable [placeholder] while it loads. */
fun ImageView.loadImage(url: String?, placeholder: Int? = null, context: Context) {
    val request = Glide.with(context).load(url)
    (if (placeholder != null) request.placeholder(placeholder) else request).into(this)
}
