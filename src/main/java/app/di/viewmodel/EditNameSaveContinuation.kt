/*
 * Handles the outcome of a profile name save for EditNameBottomFragment. A successful response
 * whose result is true updates the stored user name and closes the sheet. An error status, or a
 * response that is not true, shows a long error toast. Any other status is ignored.
 */
package app.di.viewmodel

import android.widget.Toast
import app.core.NetworkResult
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.ProfileResponse
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.EditNameBottomFragment

class EditNameSaveContinuation(
    private val fragment: EditNameBottomFragment,
    private val result: NetworkResult<ProfileResponse>,
) {
    fun invokeSuspend() {
        when (result.status) {
            app.core.Status.SUCCESS -> {
                val response = result.data
                if (response?.result == true) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.str_name_successfully_changed), Toast.LENGTH_SHORT).show()

                    val viewModel = fragment.viewModel
                    // The server's name wins; without it the typed text is trimmed and used, so
                    // input "  new name " becomes "new name".
                    val newName = response.profileModel?.name ?: fragment.binding.input.text.toString().trim()
                    val repository = viewModel.userData
                    // If no user data is cached, nothing is renamed or saved.
                    repository.userData?.name = newName
                    repository.userData?.let { repository.saveUserData(it) }

                    fragment.dismiss()
                } else {
                    showError()
                }
            }

            app.core.Status.ERROR -> showError()

            else -> Unit
        }
    }

    private fun showError() {
        val errorMsg = fragment.getString(R.string.str_data_loading_error_please_try_again)
        fragment.context?.let { context ->
            Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show()
        }
    }
}
