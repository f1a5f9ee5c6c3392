/*
 * Builds the rows of a RecyclerView news list, choosing one of three layouts for each item from
 * its view_method string: a big card, a text-only row, or a normal row that also serves as the
 * fallback. getItemViewType turns that string into a NewsColumnType value, and inflateItem builds
 * the matching holder by looking up its child views by ID. bindItem fills the holder, and it
 * switches on view_method a second time, so both switches must agree. The ad or stories web
 * content for each row depends only on the row's position and the adsEnabled flag, through
 * NewsAdType.getAdTypeForPosition. A payload-only rebind refreshes just the announcement of a big
 * card, and markAsRead flags an item as history and fully rebinds its row.
 */
package news.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import app.ui.binding.IconTextBinding
import app.ui.binding.ItemNewsBinding
import app.ui.binding.MultiLayoutBinding
import app.core.ItemDiffCallback
import app.core.UrlInterceptWebViewClient
import app.di.viewmodel.MultiClickListener
import app.news.observers.SavedNewsUpdateLambda

import com.bumptech.glide.Glide
import app.core.isDarkTheme
import app.core.titleWithIcon
import com.google.android.material.checkbox.MaterialCheckBox

import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.NewsAdType
import kz.lorvenia.tengrinewskotlin.data.enums.NewsColumnType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.AnnouncementModel
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.views.PagerWebView

/**
 * pager is handed to big-card holders and to the stories web view; pageType drives the icon tints
 * and decides whether per-item tags appear; adsEnabled is nullable and goes unchanged to
 * getAdTypeForPosition.
 */
class MainNewsAdapter(
    val pager: ViewPager2? = null,
    val pageType: PageType? = null,
    val adsEnabled: Boolean? = false
) : BindingAdapter<MainNewsModel, RecyclerView.ViewHolder>(ItemDiffCallback<MainNewsModel>(1), 0) {

    /**
     * markAsRead invokes this with the item before the item is flagged as history.
     */
    var onNewsClick: ((MainNewsModel) -> Unit)? = null
    /**
     * Big-card holders copy this value when they are created, and full binds pass the holder's own
     * field. A later change here reaches existing rows only through an "announcement_set" payload
     * rebind.
     */
    var announcement: AnnouncementModel? = null
    /**
     * Normal rows read this when a bookmark update fires, so replacing it affects rows already
     * bound. Text rows capture the value at bind time. When it is null, bookmark updates are
     * dropped.
     */
    var tracker: SavedNewsUpdateLambda? = null
    /**
     * This is taken from the first big card inflated, before any bind can turn its title white. It
     * is the color restored when a recycled big card is rebound to an unread item.
     */
    private var bigTitleColors: ColorStateList? = null

    /**
     * viewType comes from getItemViewType, and any value other than BIG or TEXT builds a normal
     * row. Views are inflated with the parent's context and attachToRoot false, because
     * RecyclerView attaches the row itself.
     */
    override fun inflateItem(
        context: Context,
        parent: ViewGroup,
        inflater: LayoutInflater,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            NewsColumnType.BIG.value -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_news_big,
                    parent,
                    false
                )
                // Each lookup throws at creation time if the layout lacks that ID, so a layout
                // mismatch fails here and not later during binding.
                val commentsIcon = view.requireChild<ImageView>(2131296506)
                val commentsCount = view.requireChild<TextView>(2131296510)
                val date = view.requireChild<TextView>(2131296543)
                val photo = view.requireChild<ImageView>(2131296690)
                view.requireChild<CardView>(2131296691)
                view.requireChild<LinearLayoutCompat>(2131296698)
                val tagIcon = view.requireChild<ImageView>(2131296968)
                val tagText = view.requireChild<TextView>(2131296970)
                view.requireChild<FrameLayout>(2131297136)
                val storiesView = view.requireChild<PagerWebView>(2131297138)
                val title = view.requireChild<TextView>(2131297191)
                // Only the first big card inflated fills this field; every later one keeps that
                // value.
                if (bigTitleColors == null) bigTitleColors = title.textColors
                view.requireChild<LinearLayout>(2131297193)
                val adView = view.requireChild<WebView>(2131297200)
                view.requireChild<FrameLayout>(2131297201)
                // The included layout's root must be a FrameLayout. It is passed twice to
                // IconTextBinding, once as the root and once as the layout.
                val includeView = view.requireChild<View>(2131297232)
                val includeIcon = includeView.requireChild<ImageView>(2131296397)
                val includeLayout = includeView as FrameLayout
                val includeText = includeView.requireChild<TextView>(2131296399)
                val includeBinding = IconTextBinding(includeLayout, includeIcon, includeLayout, includeText)
                view.requireChild<ImageView>(2131297242)
                val viewsCount = view.requireChild<TextView>(2131297250)
                // bindItem reads these views back through ordinal-named fields and casts them.
                // This constructor's mapping and those casts must stay in step, or binding fails
                // with a ClassCastException.
                val binding = MultiLayoutBinding(
                    view as ConstraintLayout, commentsIcon, commentsCount, date,
                    photo, tagIcon, tagText, storiesView, title,
                    adView, includeBinding, viewsCount
                )
                // The holder keeps the pager, the page type and the announcement as they were at
                // creation.
                BigNewsViewHolder(binding, pager = pager, pageType = pageType, announcement = announcement)
            }
            NewsColumnType.TEXT.value -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_news_text,
                    parent,
                    false
                )
                val adView = view.requireChild<WebView>(2131296382)
                val bookmark = view.requireChild<MaterialCheckBox>(2131296450)
                val commentsIcon = view.requireChild<ImageView>(2131296506)
                val commentsCount = view.requireChild<TextView>(2131296510)
                // The root is cast to ConstraintLayout and passed in two argument slots; the text
                // branch of bindItem reads it as both primaryView and tenthView.
                val layout = view as ConstraintLayout
                val date = view.requireChild<TextView>(2131296543)
                val divider = view.requireChild<View>(2131296583)
                view.requireChild<LinearLayout>(2131296698)
                val tagIcon = view.requireChild<ImageView>(2131296968)
                val tagText = view.requireChild<TextView>(2131296970)
                val title = view.requireChild<TextView>(2131297191)
                view.requireChild<LinearLayout>(2131297193)
                view.requireChild<ImageView>(2131297242)
                val viewsCount = view.requireChild<TextView>(2131297250)
                val binding = MultiLayoutBinding(
                    layout, adView, bookmark, commentsIcon, commentsCount,
                    layout, date, divider, tagIcon, tagText, title,
                    viewsCount
                )
                // Text rows get only the page type, with no pager and no announcement.
                TextNewsViewHolder(binding, pageType)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_news,
                    parent,
                    false
                )
                val adView = view.requireChild<WebView>(2131296382)
                val bookmark = view.requireChild<MaterialCheckBox>(2131296450)
                val commentsIcon = view.requireChild<ImageView>(2131296506)
                val commentsCount = view.requireChild<TextView>(2131296510)
                val layout = view as LinearLayout
                val date = view.requireChild<TextView>(2131296543)
                view.requireChild<View>(2131296583)
                val separator = view.requireChild<View>(2131296647)
                val photo = view.requireChild<ImageView>(2131296690)
                view.requireChild<CardView>(2131296691)
                view.requireChild<LinearLayout>(2131296698)
                val contentLayout = view.requireChild<ConstraintLayout>(2131296866)
                val tagIcon = view.requireChild<ImageView>(2131296968)
                val tagText = view.requireChild<TextView>(2131296970)
                val title = view.requireChild<TextView>(2131297191)
                view.requireChild<LinearLayout>(2131297193)
                view.requireChild<ImageView>(2131297242)
                val viewsCount = view.requireChild<TextView>(2131297250)
                // The normal row's binding is built by ItemNewsBinding.bind on the root
                // LinearLayout, and the lookups above must all succeed first.
                val binding = ItemNewsBinding.bind(layout)
                NewsItemViewHolder(binding, pageType)
            }
        }
    }

    /**
     * The branch is picked from the item's view_method, mirroring getItemViewType, so each cast
     * matches the holder that inflateItem built. A null item or an unknown string falls to the
     * last branch, just as it falls to NORMAL there.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        // The ad slot depends on position alone, not on the item, so inserting rows moves ads
        // relative to the stories.
        val newsType = NewsAdType.getAdTypeForPosition(position, adsEnabled)
        val currentData = getItem(position)

        if (currentData?.view_method == NewsColumnType.BIG.str) {
            val bigNewsHolder = holder as BigNewsViewHolder
            val viewHolderData = getItem(position)

            // The third argument differs per branch: 0 big, 1 normal, 2 text, 3 fallback.
            val onMainNewsClick = ItemRefreshLambda(this, position, 0)

            with(bigNewsHolder.binding) {
                val root = primaryView as ConstraintLayout
                val context = root.context
                // An item can have no icon; if it has one, it is tinted with the holder's page
                // color, or db_def_icon when the holder has no page type.
                val drawable: Drawable? = viewHolderData?.iconDrawable(context)
                drawable?.setTint(
                    context.getColor(
                        bigNewsHolder.pageType?.color ?: R.color.db_def_icon
                    )
                )

                // Only the TOP slot shows the stories view. Every other bind hides it, so a
                // recycled card does not keep showing stories.
                val showWebView = newsType == NewsAdType.TOP
                val storiesView = tenthView as PagerWebView

                if (!showWebView) {
                    storiesView.visibility = View.GONE
                } else {
                    storiesView.visibility = View.VISIBLE
                    // The settings, clients and scrollbar flags are reapplied on every TOP bind,
                    // and the page is reloaded each time.
                    storiesView.settings.apply {
                        cacheMode = WebSettings.LOAD_DEFAULT
                        javaScriptEnabled = true
                        builtInZoomControls = true
                        displayZoomControls = false
                        loadWithOverviewMode = true
                        useWideViewPort = true
                        setSupportZoom(false)
                    }
                    storiesView.webChromeClient = WebChromeClient()
                    storiesView.isScrollContainer = false
                    storiesView.isVerticalScrollBarEnabled = false
                    storiesView.isHorizontalScrollBarEnabled = false

                    // The view is linked to the pager only when the adapter was given one.
                    bigNewsHolder.pager?.let { storiesView.setViewPager(it) }

                    storiesView.webViewClient = UrlInterceptWebViewClient(storiesView)

                    val textColor =
                        root.context.getColor(R.color.whiteColor)
                    // The query carries the result of isDarkTheme for the current context.
                    storiesView.loadUrl("https://stories.example/api2/stories/?&dark=${isDarkTheme(root.context)}")
                }

                // A tag appears only on the News page, for an item whose own page type is
                // something else. For example, a News holder showing an item of another PageType
                // gets that type's color on the icon and its strId as text. On any other page the
                // tag stays hidden.
                val tag = viewHolderData?.pageType()
                val tagText = fifthView as TextView
                val tagIcon = ninthView as ImageView
                if (tag != null && tag != PageType.News && bigNewsHolder.pageType == PageType.News) {
                    tagIcon.imageTintList = ColorStateList.valueOf(
                        root.context.getColor(tag.color)
                    )
                    tagText.text = root.context.getString(tag.strId)
                    tagIcon.visibility = View.VISIBLE
                    tagText.visibility = View.VISIBLE
                } else {
                    tagIcon.visibility = View.GONE
                    tagText.visibility = View.GONE
                }

                // This passes the holder's announcement, which was copied when the holder was
                // created.
                bigNewsHolder.bindAnnouncement(bigNewsHolder.announcement)

                (eleventhView as WebView).loadWebContent(newsType.url, newsType == NewsAdType.TOP)

                // When there is an icon, titleWithIcon receives the title, the drawable and the
                // line height; a null title becomes an empty string.
                val titleView = sixthView as TextView
                titleView.text = if (drawable != null) {
                    titleWithIcon(titleView.lineHeight, viewHolderData?.title ?: "", drawable)
                } else viewHolderData?.title ?: ""

                // History items get a white title; the others get back the colors captured at
                // inflation. If that capture is null, the current color stays.
                if (viewHolderData?.isHistory == true)
                    titleView.setTextColor(
                        context.getColor(R.color.whiteColor)
                    )
                else bigTitleColors?.let { titleView.setTextColor(it) }

                // Glide loads the photo URL with center cropping; the request is tied to the row's
                // context.
                Glide.with(context).asDrawable().load(viewHolderData?.photo).centerCrop().into(eighthView as ImageView)
                (fourthView as TextView).text = viewHolderData?.dateStr ?: "-"
                (seventhView as TextView).text = viewHolderData?.view_count.toString()
                val commentsView = thirdView as TextView
                commentsView.text = viewHolderData?.comments_count.toString()

                // A count of 0 hides both the count and its icon, and a null item leaves both
                // visible. For example, comments_count 3 shows "3" with its icon.
                commentsView.visibility =
                    viewHolderData?.run { if (comments_count == 0) View.GONE else View.VISIBLE }
                        ?: View.VISIBLE

                (secondaryView as ImageView).visibility =
                    viewHolderData?.run { if (comments_count == 0) View.GONE else View.VISIBLE }
                        ?: View.VISIBLE

                // The listener gets the item, the number 6, and the refresh lambda for this
                // position.
                root.setOnClickListener(MultiClickListener(viewHolderData, 6, onMainNewsClick))
            }
        } else if (currentData?.view_method == NewsColumnType.NORMAL.str) {
            // Normal rows delegate all binding to the holder. The bookmark callback looks up
            // tracker each time it fires.
            val normal = holder as NewsItemViewHolder
            val viewHolderData = getItem(position)
            val onMainNewsClick = ItemRefreshLambda(this, position, 1)

            normal.bind(
                item = viewHolderData,
                adType = newsType,
                openNews = onMainNewsClick,
                updateBookmark = { tracker?.invoke(it) },
            )
        } else if (currentData?.view_method == NewsColumnType.TEXT.str) {
            // Text rows are bound directly through the MultiLayoutBinding fields, like big cards.
            val textHolder = holder as TextNewsViewHolder
            val viewHolderData = getItem(position)

            val onMainNewsClick = ItemRefreshLambda(this, position, 2)

            // Unlike the normal rows, this captures tracker now, so a later replacement does not
            // reach this row until it is rebound.
            val bookmarkLambda: SavedNewsUpdateLambda? = tracker

            with(textHolder.binding) {
                val root = primaryView as ConstraintLayout
                val context = root.context
                val drawable: Drawable? = viewHolderData?.iconDrawable(context)
                // A bookmarked item uses its own page color; otherwise the holder's page color or
                // db_def_icon applies. For example, a bookmarked item whose pageType is not News
                // is tinted with its own type's color, even on the News page.
                val color =
                    if (viewHolderData?.isBookmark == true) viewHolderData.pageType().color
                    else textHolder.pageType?.color ?: R.color.db_def_icon

                // The icon, and further down the bookmark box, share this tint.
                drawable?.setTint(context.getColor(color))

                val tag = viewHolderData?.pageType()
                val tagText = fifthView as TextView
                val tagIcon = twelfthView as ImageView
                // The same tag rule as big cards applies: the tag is shown only when the holder's
                // page is News and the item's type differs.
                if (tag != null && tag != PageType.News && textHolder.pageType == PageType.News) {
                    tagIcon.imageTintList = ColorStateList.valueOf(
                        root.context.getColor(tag.color)
                    )
                    tagText.text = root.context.getString(tag.strId)
                    tagIcon.visibility = View.VISIBLE
                    tagText.visibility = View.VISIBLE
                } else {
                    tagIcon.visibility = View.GONE
                    tagText.visibility = View.GONE
                }

                (secondaryView as WebView).loadWebContent(newsType.url, newsType != NewsAdType.EMPTY)

                // The title is built the same way as on big cards, with the icon inline when
                // present.
                val titleView = sixthView as TextView
                titleView.text = if (drawable != null) {
                    titleWithIcon(titleView.lineHeight, viewHolderData?.title ?: "", drawable)
                } else viewHolderData?.title ?: ""

                // Only bookmarked items show the check box, tinted with the row color.
                val bookmarkBox = eighthView as MaterialCheckBox
                if (viewHolderData?.isBookmark == true) {
                    bookmarkBox.buttonIconTintList = context.getColorStateList(color)
                    bookmarkBox.visibility = View.VISIBLE
                } else bookmarkBox.visibility = View.GONE

                // Text rows reset to colorTextPrimary and do not use captured colors.
                if (viewHolderData?.isHistory == true)
                    titleView.setTextColor(
                        context.getColor(R.color.whiteColor)
                    )
                else titleView.setTextColor(context.getColor(R.color.colorTextPrimary))

                // Pinned items get the mainIconColor background tint. Clearing it in the else
                // branch keeps recycled rows from staying highlighted.
                if (viewHolderData?.fixed == true) {
                    val pinnedBackgroundColor =
                        context.getColorStateList(R.color.mainIconColor)
                    (tenthView as ConstraintLayout).backgroundTintList = pinnedBackgroundColor
                } else {
                    (tenthView as ConstraintLayout).backgroundTintList = null
                }

                (eleventhView as View).visibility =
                    if (newsType == NewsAdType.LAST) View.GONE else View.VISIBLE

                (fourthView as TextView).text = viewHolderData?.dateStr ?: ""
                (seventhView as TextView).text = viewHolderData?.view_count.toString()
                // Comment views follow the big-card rule: a count of zero hides both views, and a
                // null item leaves them visible.
                val commentsView = thirdView as TextView
                commentsView.text = viewHolderData?.comments_count.toString()

                commentsView.visibility =
                    viewHolderData?.run { if (comments_count == 0) View.GONE else View.VISIBLE }
                        ?: View.VISIBLE

                (ninthView as ImageView).visibility =
                    viewHolderData?.run { if (comments_count == 0) View.GONE else View.VISIBLE }
                        ?: View.VISIBLE

                // The bookmark listener receives the item, the captured callback and the number 1.
                bookmarkBox.setOnClickListener(BookmarkClickListener(viewHolderData, bookmarkLambda, 1))

                // The root's listener gets the number 8, where big cards use 6.
                root.setOnClickListener(MultiClickListener(viewHolderData, 8, onMainNewsClick))
            }
        } else {
            // Unknown or null view_method values land here and bind exactly like NORMAL rows,
            // except for the lambda's number.
            val normal = holder as NewsItemViewHolder
            val viewHolderData = getItem(position)
            val onMainNewsClick = ItemRefreshLambda(this, position, 3)
            normal.bind(
                item = viewHolderData,
                adType = newsType,
                openNews = onMainNewsClick,
                updateBookmark = { tracker?.invoke(it) }
            )
        }
    }

    /**
     * This must match the branch tests in bindItem; a null item or an unrecognized string maps to
     * NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)?.view_method) {
            NewsColumnType.BIG.str -> NewsColumnType.BIG.value
            NewsColumnType.NORMAL.str -> NewsColumnType.NORMAL.value
            NewsColumnType.TEXT.str -> NewsColumnType.TEXT.value
            else -> NewsColumnType.NORMAL.value
        }
    }

    /**
     * An empty payload list means a full bind. Otherwise only the "announcement_set" string is
     * acted on, other payloads are skipped, and no full bind happens.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) bindItem(holder, position)
        else {
            payloads.forEach { payload ->
                if (payload is String && payload == "announcement_set") {
                    // The mutable property is copied to a local so its null check holds while it
                    // is used.
                    val map = announcement
                    if (map != null) {
                        val currentData = getItem(position)
                        // Only big cards carry an announcement, so other row types ignore this
                        // payload.
                        if (currentData?.view_method == NewsColumnType.BIG.str) {
                            (holder as BigNewsViewHolder).bindAnnouncement(map)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The annotation exposes this as a static method to Java callers.
         */
        @JvmStatic
        fun markAsRead(adapter: MainNewsAdapter, position: Int) {
            // A null item at this position makes the whole call do nothing.
            val data = adapter.getItem(position)
            data?.let {
                // The callback runs before the flag is set, so it sees the item's earlier
                // isHistory value.
                adapter.onNewsClick?.invoke(data)
                data.isHistory = true
                // No payload is passed, so onBindViewHolder does a full bindItem, which turns the
                // title white for big and text rows.
                adapter.notifyItemRangeChanged(position, 1)
            }
        }
    }
}

// Finds a required child view of an inflated layout, or throws naming the missing ID.
private inline fun <reified T : View> View.requireChild(id: Int): T {
    // The search covers this view's descendants by ID and yields null when none matches.
    val child: View? = ViewBindings.findChildViewById(this, id)
    // A view of the wrong type throws ClassCastException here, and only a missing view reaches the
    // throw below.
    return child as T?
        ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
}
