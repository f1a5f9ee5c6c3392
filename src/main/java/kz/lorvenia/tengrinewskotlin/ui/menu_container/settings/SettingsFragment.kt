/*
 * Settings screen that routes each row to a bottom sheet or a SettingsClickListener, mirrors
 * notification preferences in two switches, and shows the current theme, news size and language.
 * Sheets are shown on childFragmentManager, and their "logout_key" result pops this screen. A
 * "permission_denied_key" result on the activity's manager opens the system app details page
 * through settingsLauncher. The main notification flag goes through saveNotificationEnabled, which
 * writes IS_NOTIFICATION_ENABLE and drives both switches; the sound switch writes its own key
 * directly. The lazily built view model supplies the preferences and the size and language flows.
 */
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
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.core.collectWhenStarted
import app.di.viewmodel.BranchedCallback
import app.di.viewmodel.ProfileEditViewModel
import app.di.viewmodel.SettingsBindingSupplier
import app.di.viewmodel.SettingsClickListener
import app.di.viewmodel.ViewModelInitializer
import app.navigation.NavControllers
import app.ui.binding.SettingsSelectorBinding
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.SizesBottomFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.language.EditLanguageBottomFragment
import app.util.AndroidUtils
import kotlin.LazyThreadSafetyMode

class SettingsFragment : Fragment() {

    val binding by lazy {
        SettingsSelectorBinding.inflate(layoutInflater)
    }
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelInitializer(this, 4, SettingsBindingSupplier(this, 1)).invoke() as ProfileEditViewModel
    }
    val postNotificationsPermission = Manifest.permission.POST_NOTIFICATIONS
    /**
     * Both launchers are property initializers because registerForActivityResult must run before
     * the fragment reaches CREATED. A denial saves false and shows PermissionDeniedBottomFragment.
     */
    val notificationLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
        if (granted) {
            saveNotificationEnabled(true)
        } else {
            saveNotificationEnabled(false)
            bottomFragment(PermissionDeniedBottomFragment())
        }
    }
    /**
     * The activity result itself is ignored. On return from system settings, the actual
     * POST_NOTIFICATIONS grant is read and saved, so granting it there turns notifications on.
     */
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
        saveNotificationEnabled(
            ContextCompat.checkSelfPermission(requireContext(), postNotificationsPermission) == PackageManager.PERMISSION_GRANTED
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The user agreement page
        binding.firstSelector.setOnClickListener(SettingsClickListener(this, 3))
        binding.secondSelector.setOnClickListener {
            bottomFragment(EditLanguageBottomFragment())
        }
        binding.thirdSelector.setOnClickListener {
            bottomFragment(EditThemeBottomFragment())
        }
        binding.valueText.setOnClickListener {
            bottomFragment(SizesBottomFragment())
        }
        // The editorial office page with its contacts
        binding.labelText.setOnClickListener(SettingsClickListener(this, 1))
        binding.root.findViewById<View>(R.id.privacyButton).setOnClickListener(SettingsClickListener(this, 2))
        binding.root.findViewById<View>(R.id.editNameButton).setOnClickListener(SettingsClickListener(this, 4))
        binding.root.findViewById<View>(R.id.logoutButton).setOnClickListener { bottomFragment(LogoutBottomFragment()) }
        binding.root.findViewById<View>(R.id.deleteProfileButton).setOnClickListener { bottomFragment(DeleteProfileBottomFragment()) }
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Below that, and
        // on every uncheck, the value is saved directly.
        binding.secondSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notificationLauncher.launch(postNotificationsPermission)
            } else {
                saveNotificationEnabled(isChecked)
            }
        }
        binding.firstSwitch.setOnCheckedChangeListener { _, isChecked ->
            val editor = viewModel.preferences.editor
            // The sound flag is stored separately from IS_NOTIFICATION_ENABLE.
            // saveNotificationEnabled also changes this switch, which runs this listener and
            // rewrites the key.
            editor.putBoolean("IS_NOTIFICATION_SOUND_ENABLE", isChecked)
            editor.commit()
        }

        // 1 and 2 map to the no and yes strings; every other value shows the system theme label.
        binding.thirdSelector.setDesc(getString(when(AppCompatDelegate.getDefaultNightMode()) {
            1 -> R.string.no
            2 -> R.string.yes
            else -> R.string.system_theme
        }))
        // Reported on every view creation, including when the screen returns from the back stack.
        AndroidUtils.reportEvent("menu_settings_clicked")

        collectWhenStarted(this, viewModel.settingsFlow, ::setNewsSize)
        collectWhenStarted(this, viewModel.languageFlow, ::setLanguage)

        // The listeners are already attached, so setting isChecked to a new value runs them;
        // comparing first skips that when the stored value already matches. Missing keys default
        // to true.
        var isNotificationEnabled = viewModel.preferences.preferences.getBoolean("IS_NOTIFICATION_ENABLE", true)
        if (isNotificationEnabled != binding.secondSwitch.isChecked) {
            binding.secondSwitch.isChecked = isNotificationEnabled
        }
        binding.firstSwitch.isEnabled = isNotificationEnabled
        isNotificationEnabled = viewModel.preferences.preferences.getBoolean("IS_NOTIFICATION_SOUND_ENABLE", true)
        if (isNotificationEnabled != binding.firstSwitch.isChecked) {
            binding.firstSwitch.isChecked = isNotificationEnabled
        }

        // Registered on the activity's manager with this fragment as lifecycle owner, so the
        // listener is removed when this fragment is destroyed.
        requireActivity().supportFragmentManager.setFragmentResultListener("permission_denied_key", this) { _, _ ->
            settingsLauncher.launch(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null))
            )
        }

        // Both logout and profile deletion send this key, from the sheets shown as this screen's children.
        childFragmentManager.setFragmentResultListener("logout_key", this) { _, _ ->
            NavControllers.findNavController(this).popBackStack()
        }

        val dispatcher = requireActivity().onBackPressedDispatcher
        // Tied to viewLifecycleOwner, so it is removed with the view. While it is enabled, it
        // takes back presses in place of the default handling.
        dispatcher.addCallback(viewLifecycleOwner) {
            BranchedCallback(0, this@SettingsFragment).invoke(null)
        }
    }

    // Sheets are shown as children, so they can reach this screen's view model as their parent.
    private fun bottomFragment(fragment: DialogFragment) {
        fragment.show(childFragmentManager, null)
    }

    /**
     * Shows the enum constant's name as it is, not a localized string.
     */
    private fun setNewsSize(size: SizeTypes) {
        binding.valueText.text = size.name
    }

    private fun setLanguage(language: Language) {
        binding.secondSelector.setDesc(language.name)
    }

    /**
     * Setting secondSwitch runs its listener only when the value changes. For example, after a
     * denied request this runs with false: the switch flips off, its listener calls this again
     * with false, and nothing changes, so it stops. Setting firstSwitch likewise rewrites the
     * sound key with the same value.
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
