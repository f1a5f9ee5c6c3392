package app.ui.listeners

import android.view.View
import android.widget.CompoundButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import app.ui.binding.ShimmerListBinding
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.NewsDetailFragment
import kz.lorvenia.tengrinewskotlin.ui.common.search.SmartSearchFragment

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
                // Lets the chip's group update its checked state; the chip runs its own listener.
                val chip = target as Chip
                val group = chip.parent as? ChipGroup
                if (group != null) {
                    // Unchecking is refused while the group requires a selection.
                    if (flag) group.check(chip.id) else if (!group.isSelectionRequired) group.clearCheck()
                }
            }
            1 -> {
                // Only react to presses made by the user.
                val fragment = target as NewsDetailFragment
                // A setChecked call from code leaves isPressed false, so restoring the state does
                // not save or remove a favourite.
                if (compoundButton.isPressed) {
                    val viewModel = fragment.newsViewModel
                    val news = fragment.detailViewModel.mainNews
                    if (flag) {
                        if (news == null) {
                            // With no news loaded, checking resets the bookmark state to false
                            // instead of saving.
                            viewModel.isSavedFlow.tryEmit(false)
                        } else {
                            news.isBookmark = true
                            news.bookMarkedDate = System.currentTimeMillis()
                            viewModel.saveFavourite(news)
                        }
                    } else {
                        // The news id is null when no news is loaded.
                        viewModel.removeFavourite(news?.id)
                    }
                }
            }
            else -> {
                // Smart search swaps the calendar button and regular shimmer for the projects button
                // and smart shimmer.
                val fragment = target as SmartSearchFragment
                fragment.viewModel.smartSearchEnabled = flag
                val binding = fragment.binding
                // Each pair of views always shows exactly one.
                binding.calendarBtn.visibility = if (!flag) View.VISIBLE else View.GONE
                binding.projectsBtn.visibility = if (flag) View.VISIBLE else View.GONE
                binding.smartShimmer.visibility = if (flag) View.VISIBLE else View.GONE
                binding.regularShimmer.visibility = if (!flag) View.VISIBLE else View.GONE
            }
        }
    }
}

// The smart search binding's names for the buttons swapped above: the date filter (calendar) and
// the projects filter.
private val ShimmerListBinding.calendarBtn get() = actionButton
private val ShimmerListBinding.projectsBtn get() = searchButton
