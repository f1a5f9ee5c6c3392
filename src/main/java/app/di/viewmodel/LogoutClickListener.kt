/*
 * Click handler for LogoutBottomFragment: kind 0 starts RepositoryResetCoroutine on the view
 * model's viewModelScope, and any other kind just dismisses the sheet.
 */
package app.di.viewmodel

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.LogoutBottomFragment

class LogoutClickListener(
    private val fragment: LogoutBottomFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val viewModel = fragment.viewModel
                // The sheet is not dismissed here; this branch only launches the reset.
                viewModel.viewModelScope.launch(block = RepositoryResetCoroutine(viewModel))
            }
            else -> fragment.dismiss()
        }
    }
}
