/*
 * Reacts to the two switches on SettingsFragment: kind 0 drives the notifications switch and any
 * other kind drives the notification sound switch. Both act only on user presses and check the
 * notification permission first. They then store the new state, open the notifications description
 * sheet, or launch the fragment's permission request.
 */
package app.di.viewmodel

import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.widget.CompoundButton
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.navigation.NavControllers
import app.di.KoinHelper
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.SettingsFragment

class SettingsCheckedChangeListener(
    private val fragment: SettingsFragment,
    private val kind: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                // isPressed is false when code sets the switch, so programmatic changes such as
                // resetting it to off are ignored here.
                if (!button.isPressed) return
                if (isChecked) {
                    val api = Build.VERSION.SDK_INT
                    // At API 33 or lower, a missing permission always sends the user to the
                    // description sheet rather than requesting it.
                    if (api <= 33) {
                        if (ContextCompat.checkSelfPermission(fragment.requireContext(), fragment.postNotificationsPermission) == PackageManager.PERMISSION_GRANTED) {
                            fragment.saveNotificationEnabled(true)
                        } else {
                            KoinHelper.navigate(NavControllers.findNavController(fragment), R.id.notificationsDescriptionBottomFragment)
                        }
                    } else {
                        if (ContextCompat.checkSelfPermission(fragment.requireContext(), fragment.postNotificationsPermission) == PackageManager.PERMISSION_GRANTED) {
                            fragment.saveNotificationEnabled(true)
                        } else {
                            // When the system advises showing a rationale, the description sheet
                            // is shown; otherwise the permission is requested directly.
                            val shouldRequest = fragment.activity != null && (api >= 33 || !TextUtils.equals("android.permission.POST_NOTIFICATIONS", fragment.postNotificationsPermission)) && ActivityCompat.shouldShowRequestPermissionRationale(fragment.activity!!, fragment.postNotificationsPermission)
                            if (shouldRequest) {
                                KoinHelper.navigate(NavControllers.findNavController(fragment), R.id.notificationsDescriptionBottomFragment)
                            } else {
                                fragment.notificationLauncher.launch(fragment.postNotificationsPermission)
                            }
                        }
                    }
                } else {
                    // Turning notifications off needs no permission check.
                    fragment.saveNotificationEnabled(false)
                }
            }

            else -> {
                if (button.isPressed) {
                    if (ContextCompat.checkSelfPermission(fragment.requireContext(), fragment.postNotificationsPermission) == PackageManager.PERMISSION_GRANTED) {
                        // The sound setting is stored only while the permission is granted, under
                        // IS_NOTIFICATION_SOUND_ENABLE.
                        fragment.viewModel.preferences.editor.putBoolean("IS_NOTIFICATION_SOUND_ENABLE", isChecked)
                        fragment.viewModel.preferences.editor.commit()
                    } else {
                        // Without permission the switch snaps back off and a short toast explains
                        // why.
                        button.isChecked = false
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.notifications_are_disabled), Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
