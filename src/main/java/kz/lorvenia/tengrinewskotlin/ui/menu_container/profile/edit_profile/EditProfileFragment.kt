package kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.edit_profile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.internal.measurement.k1_2
import app.ui.binding.ListHeaderBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.editor.AvatarAdapter
import profile.editor.EditImageViewModel

/**
 * Dialog that shows avatars in a three-column grid and saves the typed text.
 */
class EditProfileFragment : DialogFragment() {
    private val binding by lazy { ListHeaderBinding.inflate(layoutInflater) }
    private val adapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AvatarAdapter() }
    private val viewModel: EditImageViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        k1_2.a(this, viewModel.messages) { message ->
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        }
        // The adapter is resubmitted whenever the avatars or the selection change. Nothing is
        // submitted until both flows have emitted once.
        combine(viewModel.avatars, viewModel.selectedAvatar) { avatars, selected ->
            adapter.submit(avatars, selected)
        }.launchIn(lifecycleScope)
        // Any save status value closes the dialog, whatever it contains.
        viewModel.saveStatus.observe(viewLifecycleOwner) {
            dismiss()
        }
        binding.recyclerView.apply {
            adapter = this@EditProfileFragment.adapter
            layoutManager = GridLayoutManager(requireContext(), 3)
            setHasFixedSize(true)
        }
        adapter.selectionListener = { viewModel.selectAvatar(it) }
        // Loading runs in the view model's scope, so it is not cancelled with this view.
        viewModel.viewModelScope.launch { viewModel.loadAvatars() }
        binding.header.actionButton.setOnClickListener {
            viewModel.save(binding.header.input.text.toString())
        }
        binding.header.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Save is enabled only when the input contains non-whitespace text. Until the
                // first edit, the button keeps its layout state.
                binding.header.actionButton.isEnabled = !s.isNullOrBlank()
            }
        })
        binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun getTheme(): Int = 2132017495

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }
}
