/*
 * Drives the SMS code confirmation screen against the auth view model. Each new view starts with
 * the error cleared and the confirm button disabled. Edits to the code field go to a handler
 * object, and the four buttons delegate to click listener objects. The confirmation call's results
 * are observed on the view lifecycle. updateConfirmState is public, so code outside onViewCreated
 * can switch the button.
 */
package kz.lorvenia.tengrinewskotlin.ui.auth

import app.di.viewmodel.ViewModelInitializer
import app.ui.binding.TextInputBinding
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.core.DelegatingCallback
import app.core.bindTextWatcher
import app.auth.SmsConfirmClickListener
import app.auth.SmsConfirmResultHandler
import app.auth.SmsConfirmBindingInflater
import app.auth.AuthViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class SmsConfirmFragment : Fragment() {
    /**
     * Held lazily for the fragment's lifetime, so a recreated view returns the same root and the
     * listeners below are set again on the same widgets.
     */
    val binding: TextInputBinding by lazy { SmsConfirmBindingInflater(this, 0).invoke() as TextInputBinding }

    val viewModel: AuthViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelInitializer(this, 12, SmsConfirmBindingInflater(this, 1)).invoke() as AuthViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        binding.apply {
            // Runs before any listener is attached, so every new view begins with no error and a
            // disabled confirm button.
            this@SmsConfirmFragment.updateConfirmState(false)
            this.primaryButton.setOnClickListener(SmsConfirmClickListener(this@SmsConfirmFragment, 0))
            this.backButton.setOnClickListener(SmsConfirmClickListener(this@SmsConfirmFragment, 1))
            this.closeButton.setOnClickListener(SmsConfirmClickListener(this@SmsConfirmFragment, 2))
            // Each text change in the code field is passed to the handler built with index 0; the
            // observer below uses index 1 of the same handler type.
            this.inputField.bindTextWatcher(SmsConfirmResultHandler(this@SmsConfirmFragment, 0))
            this.secondaryButton.setOnClickListener(SmsConfirmClickListener(this@SmsConfirmFragment, 3))
            // The confirmSmsCall observer is attached after every button listener is set, so a
            // delivered result finds the screen fully wired.
            this@SmsConfirmFragment.viewModel.confirmSmsCall.observe(
                this@SmsConfirmFragment.viewLifecycleOwner,
                DelegatingCallback(SmsConfirmResultHandler(this@SmsConfirmFragment, 1), 2)
            )
        }

    }

    // Clears the code error state and toggles the confirm button
    fun updateConfirmState(enabled: Boolean) {
        // The error is cleared whether the button is being enabled or disabled. The field
        // background is also reset to a fixed drawable, so calling this after an error restores
        // the normal look.
        binding.inputLayout.error = null
        binding.inputField.background = ContextCompat.getDrawable(
            requireContext(),
            2131165518
        )
        // Enabled and clickable are always set to the same value, and the background colour
        // follows the same flag.
        binding.primaryButton.setEnabled(enabled)
        binding.primaryButton.isClickable = enabled
        if (enabled) {
            binding.primaryButton.setBackgroundColor(ContextCompat.getColor(requireContext(), 2131034697))
        } else {
            binding.primaryButton.setBackgroundColor(ContextCompat.getColor(requireContext(), 2131034237))
        }
    }
}
