package news.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.MultiLayoutBinding
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.model.AnnouncementModel

/**
 * The big row on top of a news list: the stories strip, the main news and the announcement line.
 */
class BigNewsViewHolder(
    val binding: MultiLayoutBinding,
    val pager: ViewPager2? = null,
    val pageType: PageType? = null,
    var announcement: AnnouncementModel? = null
) : RecyclerView.ViewHolder(binding.root) {

    // Shows the announcement's header in the row's announcement line, or hides the line when
    // there is nothing to announce.
    fun bindAnnouncement(model: AnnouncementModel?) {
        announcement = model
        val line = binding.root.findViewById<View>(ANNOUNCEMENT_LINE) ?: return
        if (model != null && model.result == true) {
            line.findViewById<TextView>(ANNOUNCEMENT_TEXT)?.text = model.header
            line.visibility = View.VISIBLE
        } else {
            line.visibility = View.GONE
        }
    }

    private companion object {
        const val ANNOUNCEMENT_LINE = 2131297232
        const val ANNOUNCEMENT_TEXT = 2131296399
    }
}
