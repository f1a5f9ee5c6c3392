/*
 * Fills one news row from a `MainNewsModel`, hiding the row when both title and photo are empty.
 * Otherwise it sets icon tint, the type label, ad web content, bookmark and pin markers, the
 * title, image, counters and click handlers. The holder's `type` is the page the list belongs to,
 * and it is compared with the item's own page type to pick the label and tint.
 */
package news.ui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import app.ui.binding.ItemNewsBinding
import app.core.titleWithIcon
import kz.lorvenia.tengrinewskotlin.data.enums.NewsAdType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

class NewsItemViewHolder(
    val binding: ItemNewsBinding,
    val type: PageType?
) : BindingViewHolder(binding) {

    fun bind(
        item: MainNewsModel?,
        adType: NewsAdType,
        openNews: (MainNewsModel) -> Unit,
        updateBookmark: (MainNewsModel) -> Unit
    ) = with(binding) {
        val context = root.context
        // A null item passes both checks, so it always hides the row and returns here.
        if (item?.title.isNullOrEmpty() && item?.photo.isNullOrEmpty()) {
            root.visibility = View.GONE
            return@with
        }
        // Past this point `item` is non-null, because a null item returned above; the safe calls
        // below never yield null from a missing item.
        root.visibility = View.VISIBLE
        val drawable = item?.iconDrawable(context)
        // Bookmarked items use their own page-type color. Otherwise the list's page type is used,
        // and a fixed color resource when that is null.
        val color = when {
            item?.isBookmark == true -> item.pageType().color
            type != null -> type.color
            else -> 2131034697
        }
        drawable?.setTint(ContextCompat.getColor(context, color))
        val pageType = item?.pageType()
        // The label shows only in a News list for items of another page type, e.g. an item whose
        // `pageType()` is not News listed on the News page.
        if (pageType != null && pageType != PageType.News && type == PageType.News) {
            ImageViewCompat.setImageTintList(ic_type, ColorStateList.valueOf(ContextCompat.getColor(root.context, pageType.color)))
            tv_type.text = root.context.getString(pageType.strId)
            ic_type.visibility = View.VISIBLE
            tv_type.visibility = View.VISIBLE
        } else {
            ic_type.visibility = View.GONE
            tv_type.visibility = View.GONE
        }

        // Content is loaded for every ad type; the flag is false only for `EMPTY`.
        webView.loadWebContent(adType.url, adType != NewsAdType.EMPTY)

        if (item?.isBookmark == true) {
            checkbox.buttonIconTintList = ContextCompat.getColorStateList(context, color)
            checkbox.visibility = View.VISIBLE
        } else {
            checkbox.visibility = View.GONE
        }

        if (item?.fixed == true) {
            pin.visibility = View.VISIBLE
            fixed_devider.setBackgroundColor(ContextCompat.getColor(context, 2131034967))
        } else {
            pin.visibility = View.INVISIBLE
            fixed_devider.setBackgroundColor(ContextCompat.getColor(context, 2131034966))
        }

        // Without an icon the plain title is shown; with one, `titleWithIcon` is given the text's
        // line height along with the title and drawable.
        tv_title.text = if (drawable == null) {
            item?.title.orEmpty()
        } else {
            titleWithIcon(tv_title.lineHeight, item?.title.orEmpty(), drawable)
        }

        if (item?.isHistory == true) {
            tv_title.setTextColor(ContextCompat.getColor(context, 2131034961))
        } else {
            tv_title.setTextColor(ContextCompat.getColor(context, 2131034960))
        }

        Glide.with(context).asDrawable().load(item?.photo).centerCrop().into(iv_news)

        tv_date.text = item?.dateStr ?: "-"
        tv_viewer_count.text = "${item?.view_count}"
        tv_comment_count.text = "${item?.comments_count}"
        tv_comment_count.visibility = if (item?.comments_count == 0) View.GONE else View.VISIBLE
        ic_comment.visibility = if (item?.comments_count == 0) View.GONE else View.VISIBLE

        // Listeners are reset on every bind so a recycled view calls back with the item from its
        // latest bind.
        checkbox.setOnClickListener {
            item?.let { updateBookmark(it) }
        }
        root.setOnClickListener {
            item?.let { openNews(it) }
        }
    }
}
