/*
 * Shows a paged list of comments whose type comes from CommentsViewModel.commentType, filtered by
 * the activity-scoped HomeViewModel's search query and language. Before the view is used,
 * onCreateView copies the "is_profile" argument into the view model. onViewCreated then starts the
 * paging stream into the injected CommentsAdapter and drives the shimmer, empty header and list
 * from the adapter's load states. Rate events from the view model's ratesLiveData update single
 * comments or replies in the adapter. Taps on a comment store it in HomeViewModel and open its
 * news.
 */
package comments.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import app.core.showLoadError
import app.ui.binding.ListHeaderBinding
import app.home.HomeViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.enums.CommentsAdapter
import app.comments.CanceledRate
import app.comments.CommentRated
import app.comments.CommentsViewModel

class ProfileFragment2 : Fragment() {

    // Binding inflated lazily through its static inflate method
    private val binding: ListHeaderBinding by lazy {
        // Lazy, so the binding is created on first access in onCreateView, and later calls reuse
        // that same instance and root view.
        ListHeaderBinding.inflate(layoutInflater)
    }

    // Injected CommentsAdapter and CommentsViewModel
    private val adapter: CommentsAdapter by inject()
    private val viewModel: CommentsViewModel by viewModel()
    private val store: HomeViewModel by activityViewModel()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Initial visibility
        binding.recyclerView.isVisible = false
        binding.headerLayout.isVisible = false
        // The empty-state header shows the R.string.enter text instead of its layout default.
        binding.emptyText.text = getString(R.string.enter)

        // Submit paging data to the adapter
        viewLifecycleOwner.lifecycleScope.launch {
            // The comment type is read from the view model at this point, after onCreateView has
            // set useMyComments. collectLatest drops an unfinished submission when newer data
            // arrives.
            viewModel.loadMyComments(viewModel.commentType, store.searchQuery, null, store.language).collectLatest { adapter.submitData(it) }
        }

        // Observe rates from VM and apply to adapter state
        viewModel.ratesLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                is CanceledRate -> {
                    Toast.makeText(requireContext(), getString(R.string.warn_rate_not_added), Toast.LENGTH_SHORT).show()
                    // A cancelled rate shows a toast and resets the vote to RateType.EMPTY with
                    // event.rating. A null index targets the comment at event.position, while a
                    // non-null index targets that reply within it.
                    if (event.index == null)  adapter.updateRating(RateType.EMPTY,       event.rating,    event.position)
                    else adapter.updateReplyRating(RateType.EMPTY, event.rating, event.position, event.index)
                }
                is CommentRated -> {
                    if (event.index == null) adapter.updateRating(event.rateType,    event.rating,    event.position)
                    else adapter.updateReplyRating(event.rateType,    event.rating,    event.position, event.index)
                }
            }
        }

        // Configure RecyclerView
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ProfileFragment2.adapter
        }

        // Unlike collectLatest, collect handles every load state in order, and the next state
        // waits until the current one is processed.
        viewLifecycleOwner.lifecycleScope.launch { this@ProfileFragment2.adapter.loadStateFlow.collect {
            val isLoading = it.source.refresh is LoadState.Loading
            binding.shimmerLayout.isVisible = isLoading
            if (!isLoading) {
                // Once refresh stops loading, an empty result (itemCount 0) shows the header and
                // hides the list, and any item shows the list instead. During loading only the
                // header is hidden.
                binding.headerLayout.isVisible = (this@ProfileFragment2.adapter.itemCount == 0)
                binding.recyclerView.isVisible = (this@ProfileFragment2.adapter.itemCount >= 1)
            } else {
                binding.headerLayout.isVisible = false
            }
            // Called for every emission, so showLoadError receives non-error states as well.
            showLoadError(requireContext(), it)
        } }

        // Adapter callbacks
        adapter.onCommentSelect = ::handleCommentSelect
        adapter.onRate           = ::handleRate
    }

    // Opens the comment's news; the news page then opens the comments at this comment.
    private fun handleCommentSelect(comment: Comment) {
        store.selectedComment = comment
        store.openNews(comment.toMainNewsModel())
    }

    private fun handleRate(comment: Comment, rateType: String, position: Int) {
        // The adapter's position is passed through so that the resulting rate event can be applied
        // to the same item.
        viewModel.rateComment(comment, rateType, position)
    }

    override fun onResume() {
        super.onResume()
        binding.root.requestLayout()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before onViewCreated, so the flag is in place before loadMyComments is called. If
        // there are no arguments or the key is missing, it becomes false.
        viewModel.useMyComments = arguments?.getBoolean("is_profile") ?: false
        return binding.root
    }

}
