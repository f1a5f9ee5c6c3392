/*
 * Single-argument callback for EditProfileFragment. With branch 0 it handles a tapped avatar URL.
 * With any other branch it shows a NetworkResult of avatar URLs through the progress bar, the
 * adapter list or a toast. Both paths set the adapter's selectedUrl before items are redrawn,
 * because bindItem reads it.
 */
package profile.editor

import android.view.View
import android.widget.Toast
import app.core.NetworkResult
import app.core.ResultStatus
import kotlin.jvm.internal.Lambda
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.edit_profile.EditProfileFragment

class FragmentCallback(

    val fragment: EditProfileFragment,

    val branch: Int

) : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(p1: Any?): Any {

        // 0: an avatar was picked, otherwise: the avatar list state changed
        when(branch) {

            0 -> {

                // A null URL returns early, so tapping such an item leaves the selection
                // unchanged.
                val it = p1 as String? ?: return Unit

                fragment.apply {

                    adapter.selectedUrl = it

                    viewModel.avatarUrl = it

                    binding.errorText.visibility = View.GONE

                    // A full refresh is needed because both the old and the new selected items
                    // change their stroke.
                    adapter.notifyDataSetChanged()
                }
            }

            else -> {

                val it = p1 as NetworkResult<List<String>>

                val adapter = fragment.adapter

                val binding = fragment.binding

                // Set before submitList so that newly bound items compare against the view model's
                // current avatar.
                adapter.selectedUrl = fragment.viewModel.avatarUrl

                when(it.status) {

                    ResultStatus.SUCCESS -> {

                        binding.progressBar.visibility = View.GONE

                        adapter.submitList(it.data)
                    }
                    ResultStatus.ERROR -> {

                        binding.progressBar.visibility = View.GONE

                        Toast.makeText(fragment.requireContext(), it.message, Toast.LENGTH_SHORT).show()
                    }
                    // LOADING shows the progress bar and keeps the list already shown.
                    ResultStatus.LOADING -> binding.progressBar.visibility = View.VISIBLE
                }
            }
        }

        return Unit
    }
}
