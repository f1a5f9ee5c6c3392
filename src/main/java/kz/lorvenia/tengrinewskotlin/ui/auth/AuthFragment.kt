/*
 * Hosts the authentication flow in a dialog with its own theme and window animation, showing the
 * root of a lazily built host binding. When the view is created, it copies the stored token from
 * the home view model into the auth view model. It then watches the auth view model's completion
 * flow for as long as the view lives.
 */
package kz.lorvenia.tengrinewskotlin.ui.auth

import app.di.viewmodel.ViewModelInitializer
import app.di.viewmodel.BranchedCallback
import app.home.HomeViewModel
import app.core.DelegatingCallback
import app.auth.AuthBindingInflater
import app.auth.AuthViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.FragmentHostBinding
import androidx.fragment.app.DialogFragment

class AuthFragment : DialogFragment() {
    /**
     * Built on first access in onCreateView and held by the lazy delegate for the whole fragment
     * instance, so a recreated view gets back the same binding and root.
     */
    private val binding: FragmentHostBinding by lazy { AuthBindingInflater(this, 1).invoke() as FragmentHostBinding }

    /**
     * NONE mode does no locking, so this must only be read from one thread; here that is the main
     * thread, through the lifecycle callbacks.
     */
    val authViewModel: AuthViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelInitializer(this, 9, AuthBindingInflater(this, 2)).invoke() as AuthViewModel
    }

    val homeViewModel: HomeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelInitializer(this, 10, AuthBindingInflater(this, 0)).invoke() as HomeViewModel
    }

    /**
     * Replaces the default dialog theme with a fixed resource constant, the same one the author
     * and tag dialogs return.
     */
    override fun getTheme(): Int {
        return 2132017495
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reapplied on every view creation; the safe calls make this a no-op when there is no
        // dialog or window yet.
        dialog?.window?.attributes?.windowAnimations = 2132017528
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        // The token is copied before completedFlow is observed, so it is already set when the
        // first event is handled.
        this.authViewModel.token = this.homeViewModel.settings.token ?: ""
        // Bound to viewLifecycleOwner, not the fragment, so the subscription ends when the view is
        // destroyed.
        this.authViewModel.completedFlow
            .observe(viewLifecycleOwner, DelegatingCallback(BranchedCallback(4, this@AuthFragment), 1))
    }
}
