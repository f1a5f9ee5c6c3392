package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import base.BaseFragment
import app.ui.binding.ButtonPairBinding

/**
 * Shown after the notification permission is denied. Cancelling leaves notifications saved as off.
 */
class PermissionDeniedBottomFragment : BaseFragment() {

    private val binding by lazy {
        ButtonPairBinding.inflate(layoutInflater)
    }

    override fun z(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun K(view: View, savedInstanceState: Bundle?) {
        super.K(view, savedInstanceState)

        binding.secondButton.setOnClickListener {
            dismiss()
        }

        binding.firstButton.setOnClickListener {
            // SettingsFragment answers this key by opening the app's system details page. The
            // bundle is not read.
            parentFragmentManager.setFragmentResult("permission_denied_key", bundleOf(Pair("success", "key")))
            dismiss()
        }

    }
}
