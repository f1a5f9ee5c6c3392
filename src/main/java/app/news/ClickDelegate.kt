/*
 * Turns a click into performClick on one radio button of the binding, chosen by kind: 0 newsRadio,
 * 1 autoRadio, 2 travelRadio, other sportRadio.
 */
package app.news

import android.view.View
import app.ui.binding.ProjectFilterBinding

class ClickDelegate(
    private val binding: ProjectFilterBinding,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> binding.newsRadio.performClick()
            1 -> binding.autoRadio.performClick()
            2 -> binding.travelRadio.performClick()
            else -> binding.sportRadio.performClick()
        }
    }
}
