package foryou.support

import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment

class PageTitleBinder(
    private val fragment: ForYouFragment,
    private val kind: Int
) : l3.k {

    override fun a(sink: l3.g_2, position: Int) {
        when (kind) {
            // Both kinds give the same title: the PageType at this position in
            // feedViewModel.pages, whose strId is resolved to a string. A non-PageType entry
            // throws ClassCastException.
            0 -> sink.a(fragment.getString((fragment.feedViewModel.pages[position] as PageType).strId))
            else -> sink.a(fragment.getString((fragment.feedViewModel.pages[position] as PageType).strId))
        }
    }
}
