/*
 * Confirmation sheet: the first button asks ProfileEditViewModel to delete the profile, and the
 * second only closes. When resetEvent emits, it posts a "logout_key" result to
 * parentFragmentManager and then dismisses. SettingsFragment shows it on its childFragmentManager,
 * so the result lands there, and that listener pops the settings screen without reading the
 * bundle.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.ui.base.BaseFragment
import app.core.collectWhenStarted
import app.di.viewmodel.DeleteProfileBindingFactory
import app.di.viewmodel.ProfileEditViewModel
import app.di.viewmodel.ViewModelInitializer
import app.ui.binding.TwoButtonBinding
import kotlin.LazyThreadSafetyMode

class DeleteProfileBottomFragment : BaseFragment() {

    private val binding by lazy {
        TwoButtonBinding.inflate(layoutInflater)
    }

    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Built on first access without locking; a result that is not a ProfileEditViewModel
        // throws ClassCastException at that point.
        ViewModelInitializer(this, 0, DeleteProfileBindingFactory(this, 0)).invoke() as ProfileEditViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.secondButton.setOnClickListener {
            dismiss()
        }

        binding.firstButton.setOnClickListener {
            viewModel.deleteProfile()
        }

        collectWhenStarted(this, viewModel.resetEvent) {
            parentFragmentManager.setFragmentResult("logout_key", bundleOf(Pair("success", "key")))
            dismiss()
        }

    }
}
