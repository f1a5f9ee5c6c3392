/*
 * Lets the user choose which project search covers: news, auto, travel or sport. The choice is
 * stored as pageType in the activity-scoped SearchViewModel. On view creation, the radio matching
 * the stored pageType is checked. Then each radio and each row gets a listener, and the close
 * button gets its own handler. Radios report a pick through setSelectedProject, which writes
 * straight to the shared view model.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.news.ClickDelegate
import app.di.viewmodel.SimpleClickListener
import app.ui.base.BaseFragment
import app.ui.binding.ProjectFilterBinding
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.news.SearchViewModel
import app.core.PageTypeClickListener

class ProjectFilterBottomFragment : BaseFragment() {

    val binding by lazy { ProjectFilterBinding.inflate(layoutInflater) }
    /**
     * Scoped to the activity, so this is the same instance that SearchFragment and
     * SmartSearchFragment obtain, and the selection outlives this fragment.
     */
    val viewModel: SearchViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding
        // Any page type other than Auto, Sport or Travel falls to the news radio.
        val selected = when (viewModel.pageType) {
            PageType.Auto -> binding.autoRadio
            PageType.Sport -> binding.sportRadio
            PageType.Travel -> binding.travelRadio
            else -> binding.newsRadio
        }

        selected.isChecked = true

        // The four radio buttons act as one exclusive group
        val onProjectSelected: (PageType) -> Unit = ::setSelectedProject
        // Each listener receives all four radios in the same order plus an index that follows that
        // order: news 0, auto 1, travel 2, sport 3.
        binding.newsRadio.setOnClickListener(
            PageTypeClickListener(binding.newsRadio, binding.autoRadio, binding.travelRadio, binding.sportRadio, onProjectSelected, 0)
        )
        binding.autoRadio.setOnClickListener(
            PageTypeClickListener(binding.newsRadio, binding.autoRadio, binding.travelRadio, binding.sportRadio, onProjectSelected, 1)
        )
        binding.travelRadio.setOnClickListener(
            PageTypeClickListener(binding.newsRadio, binding.autoRadio, binding.travelRadio, binding.sportRadio, onProjectSelected, 2)
        )
        binding.sportRadio.setOnClickListener(
            PageTypeClickListener(binding.newsRadio, binding.autoRadio, binding.travelRadio, binding.sportRadio, onProjectSelected, 3)
        )

        // A tap on a row counts as a tap on its radio.
        binding.newsLayout.setOnClickListener(ClickDelegate(binding, 0))
        binding.autoLayout.setOnClickListener(ClickDelegate(binding, 1))
        binding.travelLayout.setOnClickListener(ClickDelegate(binding, 2))
        binding.sportLayout.setOnClickListener(ClickDelegate(binding, 3))
        // Closing hands the chosen project on to the search (newsEvents) and dismisses.
        binding.closeButton.setOnClickListener(SimpleClickListener(13, this))
    }

    /**
     * Only writes to the shared view model; no search is started here.
     */
    private fun setSelectedProject(pageType: PageType) {
        viewModel.pageType = pageType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }
}
