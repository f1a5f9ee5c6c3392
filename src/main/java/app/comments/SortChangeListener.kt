/*
 * Reloads the fragment's comments when the sort choice changes. The second button loads BEST and
 * the first loads NEW, and each also reports its own analytics event. Any other checked id, such
 * as -1 after the group is cleared, does nothing.
 */
package app.comments

import android.widget.RadioGroup
import app.util.AndroidUtils
import kz.lorvenia.tengrinewskotlin.data.enums.SortType
import app.ui.binding.RadioChoiceBinding
import kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments.CommentsFragment

class SortChangeListener(
    private val binding: RadioChoiceBinding,
    private val fragment: CommentsFragment,
) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        if (checkedId == binding.secondRadio.id) {
            fragment.loadComments(SortType.BEST)
            AndroidUtils.reportEvent("menu_popular_comments_clicked")
        } else if (checkedId == binding.firstRadio.id) {
            fragment.loadComments(SortType.NEW)
            AndroidUtils.reportEvent("menu_latest_clicked")
        }
    }
}
