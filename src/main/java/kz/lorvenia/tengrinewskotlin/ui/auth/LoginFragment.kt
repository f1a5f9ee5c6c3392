/*
 * Runs the registration form against the shared auth view model. A name field and a masked phone
 * field write their values and validity flags into the view model, and each change recomputes
 * whether the submit button is usable. Button taps are delegated to listener objects. Validation
 * errors from the view model's errors stream are shown on the matching input layout. Registration
 * and SMS request results are observed on the view lifecycle.
 */
package kz.lorvenia.tengrinewskotlin.ui.auth

import app.di.viewmodel.ViewModelInitializer
import app.di.viewmodel.MultiClickListener
import app.ui.binding.TextInputFormBinding
import app.core.bindTextWatcher
import app.core.collectWhenStarted
import app.auth.LoginClickListener
import app.auth.LoginBindingInflater
import app.auth.AuthViewModel
import app.auth.LoginResultHandler
import app.auth.ValidationError
import app.home.ObserverWrapper
import app.util.AndroidUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.redmadrobot.inputmask.MaskedTextChangedListener
import kz.lorvenia.tengrinewskotlin.R

class LoginFragment : Fragment() {
    /**
     * Lazily built and kept for the fragment's lifetime, so every onViewCreated works on the same
     * widgets. That is why the watcher flag below is needed.
     */
    val binding: TextInputFormBinding by lazy { LoginBindingInflater(this, 0).invoke() as TextInputFormBinding }

    val viewModel: AuthViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelInitializer(this, 11, LoginBindingInflater(this, 1)).invoke() as AuthViewModel
    }

    /**
     * Guards the text and focus listeners. Without it, a second onViewCreated on the same binding
     * would stack another mask listener and another name watcher on the fields.
     */
    private var watchersBound = false

    companion object {
        // The login button is active only when both inputs are valid
        @JvmStatic
        fun updateSubmitState(loginFragment: LoginFragment) {
            // Both flags come straight from the view model. For example, phoneValid true with
            // nameValid false gives enabled false, so the button is disabled and gets the second
            // colour.
            val enabled = loginFragment.viewModel.phoneValid && loginFragment.viewModel.nameValid
            loginFragment.binding.btnFirst.setEnabled(enabled)
            loginFragment.binding.btnFirst.setClickable(enabled)
            if (enabled) {
                loginFragment.binding.btnFirst.setBackgroundColor(ContextCompat.getColor(loginFragment.requireContext(), 2131034697))
            } else {
                loginFragment.binding.btnFirst.setBackgroundColor(ContextCompat.getColor(loginFragment.requireContext(), 2131034237))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        with(binding){
            val gridLayout1 = this.etSecond
            // Phone number mask shared as text and focus listener
            val maskListener = MaskedTextChangedListener("8 ([000]) [000]-[00]-[00]", gridLayout1, object : MaskedTextChangedListener.ValueListener {
                override fun onTextChanged(maskFilled: Boolean, extractedValue: String, formattedValue: String, tailPlaceholder: String) {
                    // Every edit stores the digits and whether all ten were filled, then
                    // re-evaluates the button. A partly typed number leaves phoneValid false.
                    viewModel.phone = extractedValue
                    viewModel.phoneValid = maskFilled
                    updateSubmitState(this@LoginFragment)
                }
            })
            // On a recreated view, this newly built mask listener is never attached; the listener
            // from the first pass stays on the field.
            if (!watchersBound) {
                gridLayout1.addTextChangedListener(maskListener)
                gridLayout1.setOnFocusChangeListener(maskListener)
            }
            // Click listeners need no guard, because setOnClickListener replaces the previous
            // listener instead of adding another.
            this.btnImgFirst.setOnClickListener(LoginClickListener(this@LoginFragment, 0))
            this.btnImgSecond.setOnClickListener(LoginClickListener(this@LoginFragment, 1))
            // btnFirst is the button whose state updateSubmitState controls; its listener is also
            // handed the binding.
            this.btnFirst.setOnClickListener(MultiClickListener(this@LoginFragment, 4, this))
            this.btnSecond.setOnClickListener(LoginClickListener(this@LoginFragment, 2))
            if (!watchersBound) {
                this.etFirst.bindTextWatcher { text ->
                    viewModel.nameValid = (text as String).trim().isNotEmpty()
                    updateSubmitState(this@LoginFragment)
                }
                // Set only after both the mask and the name watcher are in place, so later passes
                // skip both.
                watchersBound = true
            }
            // Logged on every view creation, including when the view is rebuilt.
            AndroidUtils.reportEvent("registration_opened")
            collectWhenStarted(this@LoginFragment, viewModel.errors, this@LoginFragment::proceedLoginError)
            this@LoginFragment.viewModel.registrationError.observe(
                this@LoginFragment.viewLifecycleOwner,
                ObserverWrapper(1, LoginResultHandler(this@LoginFragment, 0))
            )

            this@LoginFragment.viewModel.getSmsCall.observe(
                this@LoginFragment.viewLifecycleOwner,
                ObserverWrapper(1, LoginResultHandler(this@LoginFragment, 1))
            )

        }

    }

    // Shows a form error under the field it concerns
    fun proceedLoginError(error: ValidationError) {
        // Both phone errors, empty and invalid, are shown on the second layout; the name error is
        // shown on the first.
        when (error) {
            ValidationError.ErrorEmptyName -> binding.etFirstLayout.error = getString(R.string.enter_name)
            ValidationError.ErrorEmptyPhone -> binding.etSecondLayout.error = getString(R.string.enter_phone_number)
            ValidationError.ErrorInValidPhone -> binding.etSecondLayout.error = getString(R.string.invalid_phone_number)
        }
    }
}
