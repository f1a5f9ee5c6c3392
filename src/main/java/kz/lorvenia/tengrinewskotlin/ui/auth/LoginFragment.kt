package kz.lorvenia.tengrinewskotlin.ui.auth

import app.di.viewmodel.ViewModelInitializer
import app.di.viewmodel.LambdaAdapter
import app.di.viewmodel.MultiClickListener
import app.ui.binding.TextInputFormBinding
import app.core.ViewUtilsKt
import app.auth.LoginClickListener
import app.auth.LoginBindingInflater
import app.auth.AuthViewModel
import app.auth.LoginResultHandler
import app.home.ObserverWrapper
import input.InputChangeCallback
import app.util.AndroidUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.internal.measurement.k1_2
import l0.y_2
import data.db.ShimmerBinding

class LoginFragment : y_2() {
    val binding: TextInputFormBinding by lazy(LoginBindingInflater(this, 0))

    val viewModel: AuthViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelInitializer(this, 11, LoginBindingInflater(this, 1))
    )

    companion object {
        // The login button is active only when both inputs are valid
        @JvmStatic
        fun updateSubmitState(loginFragment: LoginFragment) {
            val enabled = loginFragment.viewModel.phoneValid && loginFragment.viewModel.nameValid
            loginFragment.binding.loginButton.setEnabled(enabled)
            // Enabled and clickable always change together, and the background colour follows the
            // same flag, so the button never looks active while ignoring taps.
            loginFragment.binding.loginButton.setClickable(enabled)
            if (enabled) {
                loginFragment.binding.loginButton.setBackgroundColor(G.b_2.a(loginFragment.P(), 2131034697))
            } else {
                loginFragment.binding.loginButton.setBackgroundColor(G.b_2.a(loginFragment.P(), 2131034237))
            }
        }
    }

    override fun z(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        return binding.root
    }

    override fun K(view: View, bundle: Bundle?) {
        with(binding){
            val gridLayout1 = this.phoneInput
            // Phone number mask shared as text and focus listener
            val maskListener = x4.b_2(arrayListOf("8 ([000]) [000]-[00]-[00]"), gridLayout1, ShimmerBinding(16, this@LoginFragment))
            gridLayout1.addTextChangedListener(maskListener)
            gridLayout1.setOnFocusChangeListener(maskListener)
            this.closeButton.setOnClickListener(LoginClickListener(this@LoginFragment, 0))
            this.privacyButton.setOnClickListener(LoginClickListener(this@LoginFragment, 1))
            // Unlike the other buttons, the login listener also receives the binding.
            this.loginButton.setOnClickListener(MultiClickListener(this@LoginFragment, 4, this))
            this.skipButton.setOnClickListener(LoginClickListener(this@LoginFragment, 2))
            ViewUtilsKt.addChangeListener(this.nameInput, InputChangeCallback(this@LoginFragment, 4, this))
            // Logged on every K call, so each time this view is recreated the event is sent again.
            AndroidUtils.logEvent("registration_opened")
            // proceedLoginError is bound by name and JVM signature string; renaming it, or moving
            // LoginErrorType to another package, means updating both strings here.
            k1_2.a(this@LoginFragment, viewModel.loginErrors, LambdaAdapter(this@LoginFragment, LoginFragment::class.java, "proceedLoginError", "proceedLoginError(Lkz/lorvenia/tengrinewskotlin/ui/auth/LoginErrorType;)V", 2))
            this@LoginFragment.viewModel.loginResult.d(
                this@LoginFragment.p(),
                ObserverWrapper(1, LoginResultHandler(this@LoginFragment, 0))
            )

            this@LoginFragment.viewModel.smsEvent.d(
                this@LoginFragment.p(),
                ObserverWrapper(1, LoginResultHandler(this@LoginFragment, 1))
            )

        }

    }
}
