package news.ui

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MultiLayoutBinding
import kz.lorvenia.tengrinewskotlin.data.enums.PageType

/**
 * A text-only news row.
 */
class TextNewsViewHolder(val binding: MultiLayoutBinding, val pageType: PageType? = null) :
    RecyclerView.ViewHolder(binding.root)
