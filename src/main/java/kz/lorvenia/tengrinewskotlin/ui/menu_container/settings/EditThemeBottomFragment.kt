/*
 * Theme picker sheet: on each view creation it checks the radio button that matches
 * AppCompatDelegate's current default night mode. The second button closes the sheet, and the
 * first is handled by MultiClickListener with the binding and this fragment.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import app.ui.base.BaseFragment
import app.ui.binding.RadioButtonsBinding
import app.di.viewmodel.EditThemeBindingLoader
import app.di.viewmodel.MultiClickListener
import app.di.viewmodel.ProfileEditViewModel
import app.di.viewmodel.ViewModelInitializer
import kotlin.LazyThreadSafetyMode

class EditThemeBottomFragment : BaseFragment() {

    val binding by lazy {
        RadioButtonsBinding.inflate(layoutInflater)
    }
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelInitializer(this, 2, EditThemeBindingLoader(this, 1)).invoke() as ProfileEditViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val buttons = binding
        // -100 and -1 are MODE_NIGHT_UNSPECIFIED and MODE_NIGHT_FOLLOW_SYSTEM, and both show the
        // first option; 1 is MODE_NIGHT_NO and 2 is MODE_NIGHT_YES. Any other mode, such as
        // MODE_NIGHT_AUTO_BATTERY (3), calls no check, so the group stays as inflated.
        when(AppCompatDelegate.getDefaultNightMode()) {
            -100 -> binding.radioGroup.check(binding.firstRadio.id)
            -1   -> binding.radioGroup.check(binding.firstRadio.id)
            1    -> binding.radioGroup.check(binding.secondRadio.id)
            2    -> binding.radioGroup.check(binding.thirdRadio.id)
        }

        buttons.secondButton.setOnClickListener {
            dismiss()
        }

        // Saves and applies the checked theme, then closes the sheet.
        buttons.firstButton.setOnClickListener(MultiClickListener(binding, 1, this))
    }
}
