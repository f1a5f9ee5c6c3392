/*
 * Receives results for SettingsFragment from activity result launchers and fragment result keys,
 * with kind selecting the meaning. Activity results end in saveNotificationEnabled. Fragment
 * results either open the app's system details screen, turn the second switch off, or pop the back
 * stack after logout.
 */
package app.di.viewmodel

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentResultListener
import android.content.pm.PackageManager
import app.navigation.NavControllers
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.SettingsFragment

class SettingsResultListener(
    private val fragment: SettingsFragment,
    private val kind: Int,
) : ActivityResultCallback<Any?>, FragmentResultListener {
    /**
     * Kind 0 handles the return from system settings and re-reads the permission whatever the
     * result code: the app's details screen always answers RESULT_CANCELED.
     */
    override fun onActivityResult(o: Any?) {
        when (kind) {
            0 -> {
                val isGranted = ContextCompat.checkSelfPermission(fragment.requireContext(), fragment.postNotificationsPermission) == PackageManager.PERMISSION_GRANTED
                fragment.saveNotificationEnabled(isGranted)
            }

            else -> {
                // Other kinds expect a Boolean grant result; any other type makes this cast throw.
                val isGranted = o as Boolean
                fragment.saveNotificationEnabled(isGranted)
            }
        }
    }

    override fun onFragmentResult(requestKey: String, bundle: Bundle) {
        when (kind) {
            1 -> {
                // A missing show_settings key reads as false, so the switch is turned off.
                val showSettings = bundle.getBoolean("show_settings")
                if (showSettings) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The package URI points the details screen at this app.
                    intent.setData(Uri.fromParts("package", fragment.requireActivity().packageName, null))
                    fragment.settingsLauncher.launch(intent)
                } else {
                    fragment.binding.secondSwitch.isChecked = false
                }
            }

            else -> {
                // A missing logged_out key likewise reads as false and leaves navigation
                // unchanged.
                val loggedOut = bundle.getBoolean("logged_out")
                if (loggedOut) {
                    NavControllers.findNavController(fragment).popBackStack()
                }
            }
        }
    }
}
