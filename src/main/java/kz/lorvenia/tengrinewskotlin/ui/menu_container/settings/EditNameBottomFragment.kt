package kz.lorvenia.tengrinewskotlin.ui.menu_container.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import com.google.android.gms.internal.measurement.k1_2
import app.ui.binding.InputFormBinding
import kotlin.LazyThreadSafetyMode
import settings.ProfileViewModel

class EditNameBottomFragment : BaseFragment() {

    val binding by lazy {
        InputFormBinding.inflate(layoutInflater)
    }

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(ProfileViewModel::class.java)
    }

    override fun z(inflater: LayoutInflater, container: ViewGroup?): View {
        return binding.root
    }

    override fun K(view: View, savedInstanceState: Bundle?) {
        super.K(view, savedInstanceState)

        val form = binding
        // Tapping the field clears any earlier error before editing.
        form.input.setOnClickListener {
            form.input.error = null
        }

        form.firstButton.setOnClickListener {
            // The text is trimmed, so whitespace-only input counts as empty and is never sent to
            // saveName.
            val s = binding.input.text.toString().trim()
            if (s.isEmpty()) {
                binding.input.error = "empty"
            } else {
                viewModel.saveName(s)
            }
        }

        // The sheet closes only from this handler, not on tap, so a failed save leaves it open.
        k1_2.a(this, viewModel.nameState) {
            dismiss()
        }

        k1_2.a(this, viewModel.liveState) {
            // The error text is the value's toString().
            binding.input.error = it.toString()
        }

    }
}
