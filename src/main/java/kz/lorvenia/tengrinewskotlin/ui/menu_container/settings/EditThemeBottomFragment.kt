package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import app.ui.binding.RadioButtonsBinding
import i.m_2
import kotlin.LazyThreadSafetyMode
import settings.ProfileViewModel

/**
 * Sheet that shows the current theme choice as three radio options.
 */
class EditThemeBottomFragment : BaseFragment() {

    val binding by lazy {
        RadioButtonsBinding.inflate(layoutInflater)
    }
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ProfileViewModel::class.java)
    }

    override fun z(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }
    override fun K(view: View, savedInstanceState: Bundle?) {
        super.K(view, savedInstanceState)

        val buttons = binding
        // -100 and -1 both select the first radio. Any value not listed leaves no radio checked.
        when(m_2.b) {
            -100 -> binding.radioGroup.check(binding.firstRadio.id)
            -1   -> binding.radioGroup.check(binding.firstRadio.id)
            1    -> binding.radioGroup.check(binding.secondRadio.id)
            2    -> binding.radioGroup.check(binding.thirdRadio.id)
        }

        buttons.secondButton.setOnClickListener {
            dismiss()
        }

        // Both buttons only close the sheet.
        buttons.firstButton.setOnClickListener {
            dismiss()
        }
    }
}
