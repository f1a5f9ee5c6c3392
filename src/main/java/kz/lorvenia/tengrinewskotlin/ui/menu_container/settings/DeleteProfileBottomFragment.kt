package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import com.google.android.gms.internal.measurement.k1_2
import app.ui.binding.TwoButtonBinding
import kotlin.LazyThreadSafetyMode
import settings.ProfileViewModel

/**
 * Confirmation sheet for deleting the profile. The second button cancels without sending any
 * result.
 */
class DeleteProfileBottomFragment : BaseFragment() {

    private val binding by lazy {
        TwoButtonBinding.inflate(layoutInflater)
    }

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ProfileViewModel::class.java)
    }

    override fun z(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun K(view: View, savedInstanceState: Bundle?) {
        super.K(view, savedInstanceState)

        binding.secondButton.setOnClickListener {
            dismiss()
        }

        // Tapping does not close the sheet; it closes only from the handler below.
        binding.firstButton.setOnClickListener {
            viewModel.deleteProfile()
        }

        k1_2.a(this, viewModel.owner) {
            // This reuses "logout_key". The listener in SettingsFragment opens the launch page and
            // ignores the bundle, so this acts the same as logging out.
            parentFragmentManager.setFragmentResult("logout_key", bundleOf(Pair("success", "key")))
            dismiss()
        }

    }
}
