/*
 * Lists a user's comments in a paged RecyclerView. It loads them through CommentsViewModel, using
 * the comment type set in onCreateView and the query and language from the activity-scoped
 * HomeViewModel. Rating results arrive as ratesLiveData events and patch the matching comment or
 * reply row in place. A load-state listener drives the shimmer, tab layout, list and refresh
 * spinner.
 */
package app.comments3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.comments.CanceledRate
import app.comments.CommentRated
import app.comments.CommentsViewModel
import androidx.fragment.app.Fragment
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.core.collectWhenStarted
import app.core.setupWebView
import app.core.showLoadError
import app.discussion.ui.DiscussionViewModel
import app.enums.CommentsAdapter
import app.home.HomeViewModel
import app.ui.binding.WebListBinding
import kotlinx.coroutines.flow.collectLatest
import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserCommentsFragment : Fragment() {
    /**
     * Inflated on first access and kept for the fragment's whole life, so every onCreateView call
     * returns the same root view.
     */
    private val binding: WebListBinding by lazy {
        WebListBinding.inflate(layoutInflater)
    }
    private val adapter: CommentsAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<CommentsAdapter>()
    }
    private val viewModel: CommentsViewModel by viewModel()

    private val prefs: HomeViewModel by activityViewModel()
    /**
     * Shared with the parent fragment, so this fragment must be hosted as a child;
     * requireParentFragment throws otherwise.
     */
    private val session: DiscussionViewModel by viewModel(ownerProducer = { requireParentFragment() })
    /**
     * Remembered so that a repeated onViewCreated removes the old listener before adding a new
     * one, leaving a single listener on the adapter.
     */
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    override fun onResume() {
        super.onResume()
        binding.rootView.requestLayout()
        // Runs on every resume, so the URL is loaded again each time the fragment comes back to
        // the foreground.
        binding.webView.loadUrl(PageType.MyComments.analyticsEvent.url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each period emitted by session.periodFlow loads the user's comments of that period into
        // the adapter; a newer period replaces the previous load.
        collectWhenStarted(this, session.periodFlow) { period ->
            viewModel.loadMyComments(viewModel.commentType, prefs.searchQuery, period, prefs.language)
                .collectLatest { adapter.submitData(it) }
        }
        // A non-null index means a reply. For index 2 and position 5, updateReplyRating patches
        // reply 2 of the comment at row 5, while a null index patches row 5 itself. A cancel also
        // shows a toast and resets the row to RateType.EMPTY.
        viewModel.ratesLiveData.observe(viewLifecycleOwner) { event ->
            when (event) {
                is CanceledRate -> {
                    Toast.makeText(requireContext(), getString(2131951746), Toast.LENGTH_SHORT).show()
                    event.index
                        ?.let { adapter.updateReplyRating(RateType.EMPTY, event.rating, event.position, it) }
                        ?: adapter.updateRating(RateType.EMPTY, event.rating, event.position)
                }
                is CommentRated -> {
                    event.index
                        ?.let { adapter.updateReplyRating(event.rateType, event.rating, event.position, it) }
                        ?: adapter.updateRating(event.rateType, event.rating, event.position)
                }
            }
        }
        binding.webView.setupWebView("UserComments")
        binding.swipeRefreshLayout.setOnRefreshListener { adapter.refresh() }

        LinearLayoutManager(requireContext()).also { binding.recyclerView.setLayoutManager(it) }
        binding.recyclerView.setAdapter(adapter)
        loadStateListener?.let { adapter.removeLoadStateListener(it) }
        // Only the source refresh state counts, so appends never change the layout. After a load,
        // an empty adapter gives the tab layout 0 and the list 8, and one or more items swap them;
        // while loading, the tab layout gets 8. Without more pages, the shimmer and swipe layout
        // swap on loading; otherwise only the spinner follows it.
        val listener: (CombinedLoadStates) -> Unit = { loadState ->
            val isLoading = loadState.source.refresh is LoadState.Loading

            if (!isLoading) {
                binding.tabLayout.setVisibility(if (adapter.itemCount == 0) 0 else 8)
                binding.recyclerView.setVisibility(if (adapter.itemCount >= 1) 0 else 8)
            } else {
                binding.tabLayout.setVisibility(8)
            }

            if (!viewModel.hasMore) {
                binding.shimmerLayout.setVisibility(if (isLoading) 0 else 8)
                binding.swipeRefreshLayout.setVisibility(if (isLoading) 8 else 0)
            } else {
                binding.swipeRefreshLayout.setRefreshing(isLoading)
            }

            showLoadError(requireContext(), loadState)
        }
        loadStateListener = listener
        adapter.addLoadStateListener(listener)
        adapter.onCommentSelect = this::handleCommentSelect
        adapter.onRate = this::handleRate
    }

    // Opens the comment's news; the news page then opens the comments at this comment.
    private fun handleCommentSelect(comment: Comment) {
        prefs.selectedComment = comment
        prefs.openNews(comment.toMainNewsModel())
    }

    /**
     * Only forwards the request; adapter rows change only when ratesLiveData emits, not here.
     */
    private fun handleRate(comment: Comment, rate: String, position: Int) {
        viewModel.rateComment(comment, rate, position)
    }

    /**
     * Runs before onViewCreated, so commentType is already set when the first period triggers
     * loadMyComments.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Touching the view model creates it before the view is returned. The list shows the
        // user's comments unless the arguments ask for another type.
        viewModel.commentType = arguments?.getSerializable("comment_type") as MyCommentType? ?: MyCommentType.MY_COMMENTS
        arguments?.getBoolean("is_profile")
        return binding.root
    }
}
