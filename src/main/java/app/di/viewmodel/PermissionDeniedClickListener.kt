package app.di.viewmodel

import android.view.View
import androidx.core.os.bundleOf
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.PermissionDeniedBottomFragment

class PermissionDeniedClickListener(
    private val fragment: PermissionDeniedBottomFragment,
    private val kind: Int,
) : View.OnClickListener {
    /**
     * Kind 0 posts show_settings = true and other kinds post false under permission_denied_key on the
     * activity's fragment manager, then dismiss; SettingsResultListener reads it to open app settings.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                fragment.requireActivity().supportFragmentManager.setFragmentResult(
                    "permission_denied_key",
                    bundleOf("show_settings" to true),
                )
                fragment.dismiss()
            }

            else -> {
                fragment.requireActivity().supportFragmentManager.setFragmentResult(
                    "permission_denied_key",
                    bundleOf("show_settings" to false),
                )
                fragment.dismiss()
            }
        }
    }
}
