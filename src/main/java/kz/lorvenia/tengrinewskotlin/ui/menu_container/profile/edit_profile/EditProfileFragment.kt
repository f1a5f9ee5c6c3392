/*
 * A dialog for editing the profile's name and avatar. The avatars appear in a three-column grid
 * fed by AvatarAdapter, and the header's input and action button submit changes through
 * FavoritesViewModel. BindingProvider creates the binding and the adapter lazily. The view model's
 * avatarList, pageFlow and resultFlow drive the UI, and the close button dismisses the dialog.
 */
package kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.edit_profile

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.core.DelegatingCallback
import app.di.viewmodel.MultiClickListener
import app.ui.binding.FragmentEditProfileBinding
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.editor.AvatarAdapter
import profile.editor.BindingProvider
import profile.editor.FavoritesViewModel
import profile.editor.FragmentCallback
import profile.editor.SaveResultHandler
import profile.editor.StateCollector

class EditProfileFragment : DialogFragment() {
    /**
     * Built on first access, which is in onCreateView, and cast to FragmentEditProfileBinding; a
     * provider result of another type throws ClassCastException.
     */
    val binding by lazy { BindingProvider(this, 0).invoke() as FragmentEditProfileBinding }
    /**
     * Built by the same provider with a different argument and cast to AvatarAdapter; it is first
     * used when the RecyclerView is set up below.
     */
    val adapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { BindingProvider(this, 1).invoke() as AvatarAdapter }
    val viewModel: FavoritesViewModel by viewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The avatar list state: progress while loading, the list or an error toast after.
        viewModel.avatarList.observe(viewLifecycleOwner, DelegatingCallback(FragmentCallback(this, 1), 12))
        // The name and the avatar are saved by two requests. Nothing is handled until both
        // results have arrived.
        combine(viewModel.pageFlow, viewModel.resultFlow) { nameSaved, avatarSaved ->
            SaveResultHandler(this, nameSaved, avatarSaved).save()
        }.launchIn(lifecycleScope)
        // Three columns per row; setHasFixedSize tells RecyclerView that item changes do not alter
        // its own size.
        binding.recyclerView.apply {
            adapter = this@EditProfileFragment.adapter
            layoutManager = GridLayoutManager(requireContext(), 3)
            setHasFixedSize(true)
        }
        // Selections in the grid are reported back to this fragment through FragmentCallback.
        adapter.selectionListener = FragmentCallback(this, 0)
        viewModel.viewModelScope.launch { StateCollector(viewModel).collect() }
        binding.header.actionButton.setOnClickListener(MultiClickListener(this, 21, binding))
        binding.header.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // The action button is enabled only when the input has non-blank text, so "  "
                // keeps it disabled; it changes only on edits.
                binding.header.actionButton.isEnabled = !s.isNullOrBlank()
            }
        })
        binding.closeButton.setOnClickListener { dismiss() }
    }

    /**
     * Returns a fixed style resource for the dialog window.
     */
    override fun getTheme(): Int = 2132017495

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }
}
