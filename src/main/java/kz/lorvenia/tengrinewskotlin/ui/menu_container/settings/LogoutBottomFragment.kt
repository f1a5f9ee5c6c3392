/*
 * Logout confirmation sheet: btnFirst calls ProfileEditViewModel.logout and btnSecond closes. When
 * resetEvent emits, it posts "logout_key" to parentFragmentManager with the same bundle as
 * DeleteProfileBottomFragment, then dismisses. SettingsFragment's listener therefore cannot tell
 * the two sheets apart and pops its screen either way.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.base.BaseFragment
import app.core.collectWhenStarted
import app.di.viewmodel.LogoutBindingLoader
import app.di.viewmodel.ProfileEditViewModel
import app.di.viewmodel.ViewModelInitializer
import app.ui.binding.TwoButtonBarBinding
import kotlin.LazyThreadSafetyMode

class LogoutBottomFragment : BaseFragment() {

    private val binding by lazy {
        TwoButtonBarBinding.inflate(layoutInflater)
    }

    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelInitializer(this, 3, LogoutBindingLoader(this, 0)).invoke() as ProfileEditViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnSecond.setOnClickListener {
            dismiss()
        }

        binding.btnFirst.setOnClickListener {
            viewModel.logout()
        }

        collectWhenStarted(this, viewModel.resetEvent) {
            // The result is set before dismiss; if no started listener exists yet, the fragment
            // manager stores it until one is set.
            parentFragmentManager.setFragmentResult("logout_key", bundleOf(Pair("success", "key")))
            dismiss()
        }

    }
}
