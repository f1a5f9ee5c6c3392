package app.ui.listeners

import android.widget.CompoundButton
import androidx.lifecycle.viewModelScope
import app.newsdetail.coroutines.RemoveFavouriteCoroutine
import app.newsdetail.coroutines.SaveFavouriteCoroutine
import chipgroup.GroupCheckedListener
import com.google.android.material.chip.Chip
import coroutines.Coroutines
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import kz.lorvenia.tengrinewskotlin.ui.common.search.SmartSearchFragment
import selection.CheckGroup

/**
 * Dispatches on kind. 0 is a chip in a CheckGroup, 1 is the bookmark toggle of NewsDetailFragment,
 * and any other value is the smart search switch. The target is cast to the type that kind
 * expects.
 */
class ToggleListener<T>(
    @JvmField val kind: Int,
    @JvmField val target: T
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton, flag: Boolean) {
        when (kind) {
            0 -> {
                // Lets the chip's group update its checked state, then calls the chip's own listener.
                val chip = target as Chip
                val listener = chip.j
                if (listener != null) {
                    val group = (listener as GroupCheckedListener).group as CheckGroup
                    // The group is notified only when check or uncheck returns true.
                    if (if (flag) group.check(chip) else group.uncheck(chip, group.selectionRequired)) {
                        group.notifyCheckedStateChanged()
                    }
                }
                val internal = chip.i
                // The chip's own listener runs after the group update, and it also runs when
                // chip.j is null.
                internal?.onCheckedChanged(compoundButton, flag)
            }
            1 -> {
                // Only react to presses made by the user.
                val fragment = target as NewsDetailFragment
                // A setChecked call from code leaves isPressed false, so restoring the state does
                // not save or remove a favourite.
                if (compoundButton.isPressed) {
                    val viewModel = fragment.newsViewModel
                    val news = fragment.detailViewModel.currentNews
                    if (flag) {
                        if (news == null) {
                            // With no news loaded, checking resets the bookmark state to false
                            // instead of saving.
                            viewModel.bookmarkState.value = false
                        } else {
                            news.bookmark = true
                            news.bookMarkedDate = System.currentTimeMillis()
                            Coroutines.launch(viewModel.viewModelScope, null, null, SaveFavouriteCoroutine(viewModel, news, null), 3)
                        }
                    } else {
                        // The news id is null when no news is loaded.
                        Coroutines.launch(viewModel.viewModelScope, null, null, RemoveFavouriteCoroutine(null, viewModel, news?.id), 3)
                    }
                }
            }
            else -> {
                // Smart search swaps the calendar button and regular shimmer for the projects button
                // and smart shimmer.
                val fragment = target as SmartSearchFragment
                fragment.viewModel.smartSearchEnabled = flag
                val binding = fragment.binding
                // 0 is View.VISIBLE and 8 is View.GONE, so each pair of views always shows exactly
                // one.
                binding.calendarBtn.visibility = if (!flag) 0 else 8
                binding.projectsBtn.visibility = if (flag) 0 else 8
                binding.smartShimmer.visibility = if (flag) 0 else 8
                binding.regularShimmer.visibility = if (!flag) 0 else 8
            }
        }
    }
}
