/*
 * Labels each tab the TabLayoutMediator creates with the string resource of the feed page at that
 * tab's position.
 */
package foryou.support

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.ui.foryou.ForYouFragment

class PageTitleBinder(
    private val fragment: ForYouFragment,
    private val kind: Int
) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(sink: TabLayout.Tab, position: Int) {
        when (kind) {
            // Position indexes the pages list directly, so the tab count must not exceed that
            // list's size.
            0 -> sink.setText(fragment.getString(fragment.feedViewModel.pages[position].strId))
            else -> sink.setText(fragment.getString(fragment.feedViewModel.pages[position].strId))
        }
    }
}
