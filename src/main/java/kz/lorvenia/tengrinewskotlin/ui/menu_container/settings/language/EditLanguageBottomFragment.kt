package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings.language

import base.BaseFragment
import app.ui.binding.RadioOptionsBinding
import language.LanguageViewModel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.internal.measurement.k1_2

import org.koin.androidx.viewmodel.ext.android.viewModel

class EditLanguageBottomFragment : BaseFragment() {
    /**
     * Inflated once, so every call to z returns the same root view.
     */
    private val binding by lazy { RadioOptionsBinding.inflate(layoutInflater) }
    private val viewModel: LanguageViewModel by viewModel()

    override fun A() {
        super.A()
    }

    override fun z(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return binding.root
    }

    override fun K(view: View, bundle: Bundle?) {
        super.K(view, bundle)
        val optionsBinding = binding
        // At most one button ends up selected; a language other than "ru" or "kk" leaves both
        // unselected.
        k1_2.a(this, viewModel.languages) { language ->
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
    }
}
