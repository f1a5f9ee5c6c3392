/*
 * Hosts a radio-group layout whose state comes from the activity-scoped MediaViewModel: once the
 * view exists, sizesState is collected into a SizesStateCollector bound to this fragment, and the
 * action button is wired to a MultiClickListener.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.news_page

import app.ui.base.BaseFragment
import app.ui.binding.RadioGroupBinding
import app.newsdetail.coroutines.MediaViewModel
import app.newsdetail.coroutines.SizesStateCollector
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.collectWhenStarted
import app.di.viewmodel.MultiClickListener
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SizesBottomFragment : BaseFragment() {

    /**
     * Inflated lazily from the fragment's own layoutInflater, so the first access, in
     * onCreateView, creates it and later calls reuse the same instance.
     */
    val binding by lazy { RadioGroupBinding.inflate(layoutInflater) }

    val viewModel: MediaViewModel by sharedViewModel()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectWhenStarted(this, viewModel.sizesState, SizesStateCollector(this))
        binding.actionButton.setOnClickListener(MultiClickListener(binding, 10, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The supplied inflater and container are not used; the root comes from the lazily built
        // binding.
        return binding.root
    }
}
