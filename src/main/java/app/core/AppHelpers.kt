@file:JvmName("AppHelpers")

package app.core

import android.app.Activity
import android.app.Dialog
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import com.bumptech.glide.Glide
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment

// The app's own helpers (flow collection, image loads, network and theme checks, links, toasts).

/** A fragment collects for its view's lifetime; any other owner for its own. */
private fun LifecycleOwner.collectOwner(): LifecycleOwner =
    if (this is Fragment) viewLifecycleOwner else this

/** Collects while the owner is at least STARTED; a newer value cancels a slow block. */
fun <T> collectWhenStarted(owner: LifecycleOwner, flow: Flow<T>, block: suspend (T) -> Unit): Job {
    val lifecycleOwner = owner.collectOwner()
    return lifecycleOwner.lifecycleScope.launch { flow.repeatOnStartedJob(lifecycleOwner, block) }
}

/** Collects every value, none cancelled, for as long as the owner (a fragment's view) lives. */
fun <T> collectAll(owner: LifecycleOwner, flow: Flow<T>, block: suspend (T) -> Unit): Job =
    owner.collectOwner().lifecycleScope.launch { flow.collect { block(it) } }

/**
 * Collects only while the owner is RESUMED, so a ViewPager2 page off screen (held at STARTED)
 * ignores the values; a newer value cancels a slow block.
 */
fun <T> collectWhenResumed(owner: LifecycleOwner, flow: Flow<T>, block: suspend (T) -> Unit): Job {
    val lifecycleOwner = owner.collectOwner()
    return lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { flow.collectFlowJob(block) }
    }
}

/** Collects in the view model's scope until it is cleared; a newer value cancels a slow block. */
fun <T> collectInViewModel(viewModel: ViewModel, flow: Flow<T>, block: suspend (T) -> Unit): Job =
    viewModel.viewModelScope.launch { flow.forwardCollectJob(viewModel.viewModelScope, block) }

/** Loads url into the image view; a null view or url loads nothing. */
fun loadImage(imageView: ImageView?, url: String?) {
    if (imageView == null || url == null) return
    Glide.with(imageView).load(url).into(imageView)
}

/** Shows drawable through Glide, which also clears an earlier request on the view. */
fun loadDrawable(imageView: ImageView, drawable: Drawable?) {
    Glide.with(imageView).load(drawable).into(imageView)
}

/**
 * Loads a round avatar. While it loads (or when it fails) the view shows the first letter of name,
 * drawn in textAppearance like Comment.getLetterDrawable; without a name there is no placeholder.
 */
@JvmOverloads
fun loadAvatar(imageView: ImageView, url: String, name: String? = null, textAppearance: Int = R.style.Avatar) {
    val request = Glide.with(imageView).load(url).circleCrop()
    if (name.isNullOrEmpty()) {
        request.into(imageView)
    } else {
        val context = imageView.context
        val letter = name.first().toString().uppercase(Locale.ROOT)
        val placeholder = TextBadgeDrawable(letter, ContextCompat.getColor(context, R.color.black), context, textAppearance)
        request.placeholder(placeholder).error(placeholder).into(imageView)
    }
}

/** Loads a comment's avatar over its letter badge, falling back to the default avatar image. */
fun loadCommentAvatar(imageView: ImageView, comment: Comment?, context: Context) {
    val url = comment?.ava?.takeIf { it.isNotEmpty() } ?: "https://news.example//img/comment_avatars/default.png"
    val placeholder = comment?.getLetterDrawable(context)
    Glide.with(context).load(url).circleCrop().placeholder(placeholder).error(placeholder).into(imageView)
}

/** Sets text with its HTML entities and tags rendered; a null text clears the view. */
fun setHtmlText(textView: TextView?, text: String?) {
    textView?.text = text?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY) }
}

/** The title led by drawable, sized to one line of text. */
fun titleWithIcon(lineHeight: Int, title: String, drawable: Drawable): CharSequence {
    drawable.setBounds(0, 0, lineHeight, lineHeight)
    val builder = SpannableStringBuilder("  ").append(title)
    builder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return builder
}

/** Groups thousands with spaces: 12345 gives "12 345". */
fun formatCount(value: Number): String {
    val symbols = DecimalFormatSymbols(Locale.getDefault()).apply { groupingSeparator = ' ' }
    return DecimalFormat("#,###", symbols).format(value)
}

/** The first letter upper-cased: "news" gives "News". */
fun capitalize(text: String): String =
    text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

private fun parseServerDate(date: String?): Calendar? {
    if (date.isNullOrEmpty()) return null
    val parsed = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(date) }.getOrNull()
        ?: return null
    return Calendar.getInstance().apply { time = parsed }
}

private fun wholeMonthsSince(from: Calendar): Int {
    val now = Calendar.getInstance()
    var months = (now.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 +
        now.get(Calendar.MONTH) - from.get(Calendar.MONTH)
    if (now.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) months--
    return maxOf(months, 0)
}

/** Whole years since a "yyyy-MM-dd HH:mm:ss" date; 0 when it is missing or unreadable. */
fun yearsSince(date: String?): Int = parseServerDate(date)?.let { wholeMonthsSince(it) / 12 } ?: 0

/** Whole months since a "yyyy-MM-dd HH:mm:ss" date; null when it is missing or unreadable. */
fun monthsSince(date: String?): Int? = parseServerDate(date)?.let { wholeMonthsSince(it) }

/** True when there is a network with internet access. */
fun isNetworkAvailable(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/** True when the UI is in night mode; false without a context. */
fun isDarkTheme(context: Context?): Boolean =
    context != null &&
        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/** The night-mode flag as the "dark" query value of the site's pages: "true" or "false". */
fun darkParam(context: Context): String = isDarkTheme(context).toString()

/** Opens url in another app (a browser); nothing happens without a context or an app to open it. */
fun openUrl(context: Context?, url: String) {
    if (context == null) return
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.message
    }
}

/** A long "something went wrong" toast when the refresh or prepend load failed with a message. */
fun showLoadError(context: Context, loadStates: CombinedLoadStates) {
    val error = loadStates.source.refresh as? LoadState.Error
        ?: (loadStates.source.prepend as? LoadState.Error)
    if (!error?.error?.message.isNullOrEmpty()) {
        Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
    }
}

/** A short toast of message led by icon, tinted with the colour resource when one is given. */
fun showIconToast(context: Context, message: String, icon: Int, color: Int?) {
    val drawable = AppCompatResources.getDrawable(context, icon)?.mutate()
    if (color != null) drawable?.setTint(ContextCompat.getColor(context, color))
    val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics).toInt()
    val textView = TextView(context).apply {
        text = message
        gravity = Gravity.CENTER_VERTICAL
        compoundDrawablePadding = padding
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(android.R.drawable.toast_frame)
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }
    @Suppress("DEPRECATION")
    Toast(context).apply {
        duration = Toast.LENGTH_SHORT
        view = textView
    }.show()
}

/** Paints the dialog's status bar in the colour resource. */
fun setStatusBarColor(dialog: Dialog, color: Int) {
    @Suppress("DEPRECATION")
    dialog.window?.statusBarColor = ContextCompat.getColor(dialog.context, color)
}

/** The notification a widget update worker shows while it runs in the foreground. */
fun foregroundNotification(context: Context, channelId: String): Notification {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val manager = context.getSystemService(NotificationManager::class.java)
        manager?.createNotificationChannel(NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW))
    }
    return NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.ic_notification)
        .setContentTitle(context.getString(R.string.app_name))
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setOngoing(true)
        .build()
}
