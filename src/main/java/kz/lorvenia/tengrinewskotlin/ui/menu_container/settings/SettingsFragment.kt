package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.internal.measurement.k1_2
import app.ui.binding.SettingsSelectorBinding
import g.a_2
import i.m_2
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes
import kz.lorvenia.tengrinewskotlin.data.model.Language
import l0.y_2
import p3.b_2
import settings.ProfileViewModel
import app.util.AndroidUtils
import kotlin.LazyThreadSafetyMode

class SettingsFragment : y_2() {

    val binding by lazy {
        SettingsSelectorBinding.inflate(layoutInflater)
    }
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ProfileViewModel::class.java)
    }
    /**
     * POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so it is
     * requested only there.
     */
    val postNotificationsPermission = Manifest.permission.POST_NOTIFICATIONS
    /**
     * On denial the flag is saved as off, and a sheet offers to open system settings.
     */
    val notificationLauncher = N({ granted: Boolean ->
        if (granted) {
            saveNotificationEnabled(true)
        } else {
            saveNotificationEnabled(false)
            bottomFragment(PermissionDeniedBottomFragment())
        }
    }, a_2(1))
    /**
     * On return from system settings, the real permission state is read again and saved, whatever
     * the result.
     */
    val settingsLauncher = N({ _ ->
        saveNotificationEnabled(
            ContextCompat.checkSelfPermission(requireContext(), postNotificationsPermission) == PackageManager.PERMISSION_GRANTED
        )
    }, a_2(2))

    override fun z(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun G() {
        F = true
    }

    override fun K(view: View, savedInstanceState: Bundle?) {

        binding.firstSelector.setOnClickListener {
            router().openUserGuide()
        }
        binding.secondSelector.setOnClickListener {
            bottomFragment(EditLanguageBottomFragment())
        }
        binding.thirdSelector.setOnClickListener {
            bottomFragment(EditThemeBottomFragment())
        }
        binding.valueText.setOnClickListener {
            bottomFragment(EditNewsSizeBottomFragment())
        }
        binding.labelText.setOnClickListener {
            router().openContacts()
        }
        // Below Android 13, and whenever the switch is turned off, the value is saved without a
        // permission request.
        binding.secondSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notificationLauncher.launch(postNotificationsPermission)
            } else {
                saveNotificationEnabled(isChecked)
            }
        }
        binding.firstSwitch.setOnCheckedChangeListener { _, isChecked ->
            val editor = viewModel.preferences.editor
            editor.putBoolean("IS_NOTIFICATION_SOUND_ENABLE", isChecked)
            editor.commit()
        }

        // 1 and 2 map to the yes and no strings; every other value shows the system theme label.
        binding.thirdSelector.setDesc(n(when(m_2.b) {
            1 -> R.string.yes
            2 -> R.string.no
            else -> R.string.system_theme
        }))
        AndroidUtils.reportEvent("menu_settings_clicked")

        k1_2.a(this, viewModel.settingsFlow, this::setNewsSize)
        k1_2.a(this, viewModel.languageFlow, this::setLanguage)

        // Both flags default to enabled when nothing is stored. Changing isChecked here runs the
        // listener set above, so on Android 13+ turning the switch on asks for the permission
        // again.
        var isNotificationEnabled = viewModel.preferences.prefs.getBoolean("IS_NOTIFICATION_ENABLE", true)
        if (isNotificationEnabled != binding.secondSwitch.isChecked) {
            binding.secondSwitch.isChecked = isNotificationEnabled
        }
        // The sound switch can only be changed while notifications are enabled.
        binding.firstSwitch.isEnabled = isNotificationEnabled
        isNotificationEnabled = viewModel.preferences.prefs.getBoolean("IS_NOTIFICATION_SOUND_ENABLE", true)
        if (isNotificationEnabled != binding.firstSwitch.isChecked) {
            binding.firstSwitch.isChecked = isNotificationEnabled
        }

        // Sent by PermissionDeniedBottomFragment. settingsLauncher saves the real permission state
        // on return.
        O().k().e0("permission_denied_key", this) { _, _ ->
            settingsLauncher.launch(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null))
            )
        }

        // Both logout and profile deletion send this key.
        O().k().e0("logout_key", this) { _, _ ->
            router().openLaunchPage()
        }

        val dispatcher = O().i()
        b_2.a(dispatcher, this) {
            requireActivity().finish()
        }
    }

    private fun setNewsSize(size: SizeTypes) {
        binding.valueText.text = size.name
    }

    private fun setLanguage(language: Language) {
        binding.secondSelector.setDesc(language.name)
    }

    /**
     * Saves the flag and makes the sound switch follow it. Checking firstSwitch runs its listener,
     * so turning notifications on also stores sound as enabled. Setting secondSwitch runs its
     * listener only on a change; that saves the same value again, and the repeat call changes
     * nothing, so it does not loop.
     */
    fun saveNotificationEnabled(enabled: Boolean) {
        val editor = viewModel.preferences.editor
        editor.putBoolean("IS_NOTIFICATION_ENABLE", enabled)
        editor.commit()
        binding.firstSwitch.isEnabled = enabled
        binding.firstSwitch.isChecked = enabled
        binding.secondSwitch.isChecked = enabled
    }


}
