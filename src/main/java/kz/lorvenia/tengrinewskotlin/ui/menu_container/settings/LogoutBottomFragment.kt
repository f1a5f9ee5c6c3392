package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import com.google.android.gms.internal.measurement.k1_2
import app.ui.binding.TwoButtonBarBinding
import kotlin.LazyThreadSafetyMode
import settings.ProfileViewModel

/**
 * Confirmation sheet for logging out. The second button cancels without sending any result.
 */
class LogoutBottomFragment : BaseFragment() {

    private val binding by lazy {
        TwoButtonBarBinding.inflate(layoutInflater)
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

        binding.firstButton.setOnClickListener {
            // Tapping does not close the sheet; it closes only from the handler below.
            viewModel.logout()
        }

        k1_2.a(this, viewModel.owner) {
            // Profile deletion sends the same key. SettingsFragment ignores the bundle and opens
            // the launch page.
            parentFragmentManager.setFragmentResult("logout_key", bundleOf(Pair("success", "key")))
            dismiss()
        }

    }
}
