/*
 * Shows a set of radio options and keeps two language buttons in sync with the view model. On each
 * emission of viewModel.languages, the collector marks which button is selected. A tap on either
 * button sends "ru" or "kk" to changeLanguage. The binding is created lazily, so onCreateView
 * returns the same root that onViewCreated then wires up.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.language

import app.ui.base.BaseFragment
import app.ui.binding.RadioOptionsBinding
import app.settings.language.EditLanguageViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.core.collectWhenStarted

import org.koin.androidx.viewmodel.ext.android.viewModel

class EditLanguageBottomFragment : BaseFragment() {
    /**
     * Inflated on first access from the fragment's own layoutInflater, with no container, so both
     * lifecycle callbacks use one instance.
     */
    private val binding by lazy { RadioOptionsBinding.inflate(layoutInflater) }
    val viewModel: EditLanguageViewModel by viewModel()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val optionsBinding = binding
        // Each emitted code selects at most one button: "ru" marks the first, "kk" the second, and
        // any other value clears both.
        collectWhenStarted(this, viewModel.languages) { language ->
            binding.firstButton.isSelected = language == "ru"
            binding.secondButton.isSelected = language == "kk"
        }
        optionsBinding.firstButton.setOnClickListener {
            optionsBinding.firstButton.isSelected = true
            viewModel.changeLanguage("ru")
        }
        optionsBinding.secondButton.setOnClickListener {
            viewModel.changeLanguage("kk")
        }
        // The radios (English, Kazakh, Russian): a tap checks one, MultiClickListener applies it and closes the sheet.
        listOf(optionsBinding.firstRadio, optionsBinding.secondRadio, optionsBinding.thirdRadio).forEach { it.setOnClickListener(app.di.viewmodel.MultiClickListener(optionsBinding, 2, this)) }
    }
}
