/*
 * Name edit sheet: the first button trims the input and either marks it empty or passes it to
 * ProfileEditViewModel.saveName. Each pageFlow emission is handed to EditNameSaveContinuation
 * together with this fragment. Tapping the field clears any error it shows.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.base.BaseFragment
import app.core.NetworkResult
import app.core.collectWhenStarted
import app.di.viewmodel.EditNameBindingLoader
import app.di.viewmodel.EditNameSaveContinuation
import app.di.viewmodel.ProfileEditViewModel
import app.di.viewmodel.ViewModelInitializer
import app.ui.binding.InputFormBinding
import kotlin.LazyThreadSafetyMode
import kz.lorvenia.tengrinewskotlin.data.model.ProfileResponse

class EditNameBottomFragment : BaseFragment() {

    val binding by lazy {
        InputFormBinding.inflate(layoutInflater)
    }

    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelInitializer(this, 1, EditNameBindingLoader(this, 0)).invoke() as ProfileEditViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val form = binding
        form.input.setOnClickListener {
            form.input.error = null
        }

        form.firstButton.setOnClickListener {
            val s = binding.input.text.toString().trim()
            // Because the text is trimmed first, whitespace-only input such as "   " counts as
            // empty and is never sent, while " abc " is saved as "abc".
            if (s.isEmpty()) {
                binding.input.error = "empty"
            } else {
                viewModel.saveName(s)
            }
        }

        collectWhenStarted(this, viewModel.pageFlow) {
            // The cast checks only that the value is a NetworkResult; its type argument is erased,
            // so a different payload would fail only where it is used as a ProfileResponse.
            @Suppress("UNCHECKED_CAST")
            EditNameSaveContinuation(this, it as NetworkResult<ProfileResponse>).invokeSuspend()
        }

    }
}
