package kz.lorvenia.tengrinewskotlin.ui.auth

import app.di.viewmodel.ViewModelInitializer
import app.ui.binding.TextInputBinding
import G.a_2
import app.core.DelegatingCallback
import app.core.ViewUtilsKt
import app.auth.SmsConfirmClickListener
import app.auth.SmsConfirmResultHandler
import app.auth.SmsConfirmBindingInflater
import app.auth.AuthViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import l0.y_2

class SmsConfirmFragment : y_2() {
    val binding: TextInputBinding by lazy(SmsConfirmBindingInflater(this, 0))

    val viewModel: AuthViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelInitializer(this, 12, SmsConfirmBindingInflater(this, 1))
    )

    override fun z(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return binding.root
    }

    override fun K(view: View, bundle: Bundle?) {
        binding.apply {
            // The confirm button starts disabled; it stays that way until updateConfirmState is
            // called with true.
            this@SmsConfirmFragment.updateConfirmState(false)
            this.confirmButton.setOnClickListener(SmsConfirmClickListener(this@SmsConfirmFragment, 0))
            this.backButton.setOnClickListener(SmsConfirmClickListener(this@SmsConfirmFragment, 1))
            this.resendButton.setOnClickListener(SmsConfirmClickListener(this@SmsConfirmFragment, 2))
            ViewUtilsKt.addChangeListener(this.codeInput, SmsConfirmResultHandler(this@SmsConfirmFragment, 0))
            this.changePhoneButton.setOnClickListener(SmsConfirmClickListener(this@SmsConfirmFragment, 3))
            // The confirmResult observer is attached after every button listener is set, so a
            // delivered result finds the screen fully wired.
            this@SmsConfirmFragment.viewModel.confirmResult.d(
                this@SmsConfirmFragment.p(),
                DelegatingCallback(SmsConfirmResultHandler(this@SmsConfirmFragment, 1), 2)
            )
        }

    }

    // Clears the code error state and toggles the confirm button
    fun updateConfirmState(enabled: Boolean) {
        // This runs on every toggle, so a shown code error and the input background are reset
        // whether the button is being enabled or disabled.
        binding.codeLayout.error = null
        binding.codeInput.background = a_2.b(
            P(),
            2131165518
        )
        binding.confirmButton.setEnabled(enabled)
        binding.confirmButton.isClickable = enabled
        if (enabled) {
            binding.confirmButton.setBackgroundColor(G.b_2.a(P(), 2131034697))
        } else {
            binding.confirmButton.setBackgroundColor(G.b_2.a(P(), 2131034237))
        }
    }
}
