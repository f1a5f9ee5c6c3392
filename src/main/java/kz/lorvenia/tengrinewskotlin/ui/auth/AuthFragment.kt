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
import l0.q_2

class AuthFragment : q_2() {
    /**
     * binding uses the default synchronized lazy, while the two view models below use NONE and
     * must only be first read from one thread.
     */
    private val binding: FragmentHostBinding by lazy(AuthBindingInflater(this, 1))

    private val viewModel: AuthViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelInitializer(this, 9, AuthBindingInflater(this, 2))
    )

    private val args: HomeViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelInitializer(this, 10, AuthBindingInflater(this, 0))
    )

    override fun W(): Int {
        return 2132017495
    }

    override fun z(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        z0?.window?.attributes?.windowAnimations = 2132017528
        return binding.root
    }

    override fun K(view: View, bundle: Bundle?) {
        // authSource is copied before authEvent is observed, so it is already set when the first
        // event is handled.
        this.viewModel.authSource = this.args.authSource
        this.viewModel.authEvent
            .d(p(), DelegatingCallback(BranchedCallback(4, this@AuthFragment), 1))
    }
}
