/*
 * Handles taps in the delete-profile dialog. Kind 0 asks the fragment's view model to delete the
 * profile, and any other kind dismisses the dialog.
 */
package app.di.viewmodel

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.DeleteProfileBottomFragment

class ProfileDialogClickListener(fragment: DeleteProfileBottomFragment, kind: Int):
    View.OnClickListener {

    val kind = kind
    val fragment = fragment


    override fun onClick(v: View?) {
        when(kind) {
            0 -> {
                val viewModel = fragment.viewModel
                viewModel.deleteProfile()
            }
            else -> {
                fragment.dismiss()
            }
        }
    }
}
