/*
 * Applies the result of validating the edit-profile form. When both the name and the phone pass,
 * it copies the view model's avatarUrl and name onto its user, saves the user and dismisses the
 * fragment. Otherwise it shows a single error.
 */
package profile.editor

import android.view.View
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.edit_profile.EditProfileFragment

class SaveResultHandler(

    val fragment: EditProfileFragment,

    val nameValid: Boolean,

    val phoneValid: Boolean

) {

    fun save() {

        when {
            nameValid && phoneValid -> fragment.viewModel.run {

                val url = avatarUrl

                val userName = name

                user?.avatar = url

                user?.name = userName

                // With a null user nothing is saved, yet the fragment is still dismissed.
                user?.let { repository.saveUserData(it) }

                fragment.dismiss()
            }
            // The name error wins: when both checks fail, only the name field shows an error.
            nameValid.not() -> fragment.binding.header.inputLayout.error = fragment.getString(R.string.edit_name)

            phoneValid.not() ->
                with(fragment) {
                    binding.errorText.text = getString(R.string.number_already_taken)

                    binding.errorText.visibility = View.VISIBLE
                }
        }
    }
}
