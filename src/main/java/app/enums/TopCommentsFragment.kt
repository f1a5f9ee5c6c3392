/*
 * Shows a paged list of top comments for the period chosen in the parent's DiscussionViewModel,
 * with the Likes analytics URL loaded in a web view. Each new period cancels the running paging
 * job and starts a fresh Pager that feeds the injected CommentsAdapter. Rating clicks go to
 * CommentsViewModel.rateComment, and its ratesLiveData results are written back into the adapter
 * by position. Comment taps store the news model in the activity-scoped HomeViewModel and post a
 * reply through the discussion view model.
 */
package app.enums

import app.comments.CanceledRate
import app.comments.CommentRated
import app.comments.CommentsViewModel
import app.home.HomeViewModel
import app.discussion.ui.DiscussionViewModel
import app.paging.LoadingStateAdapter
import app.ui.binding.WebRefreshBinding
import app.core.collectWhenStarted
import app.core.setupWebView
import app.core.showLoadError
import app.feed.CommentsPagingSource
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TopCommentsFragment : Fragment() {

    /**
     * Inflated once per fragment instance and returned from onCreateView, so a recreated view
     * reuses the same binding.
     */
    val binding by lazy {
        WebRefreshBinding.inflate(layoutInflater)
    }

    val adapter: CommentsAdapter by inject()

    val viewModel: CommentsViewModel by viewModel()
    val settings: HomeViewModel by viewModel(ownerProducer = { requireActivity() })
    /**
     * Scoped to the parent fragment, so this fragment must be hosted inside one;
     * requireParentFragment throws otherwise.
     */
    private val newsViewModel: DiscussionViewModel by viewModel<DiscussionViewModel>(ownerProducer = { requireParentFragment() })

    private var pagingJob: Job? = null
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    override fun onResume() {
        super.onResume()
        // The analytics page is reloaded on every resume, not only the first.
        binding.webView.loadUrl(PageType.Likes.analyticsEvent.url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.apply {

            webView.setupWebView("TopComments")

            // Pull-to-refresh reloads only the web page here.
            refreshLayout.setOnRefreshListener {
                binding.webView.loadUrl(PageType.Likes.analyticsEvent.url)
            }

            binding.listView.setHasFixedSize(false)
            binding.listView.setAdapter(adapter.withLoadStateHeaderAndFooter(
                LoadingStateAdapter { adapter.retry() },
                LoadingStateAdapter { adapter.retry() }
            ))

            // These are set before any rows bind, because rows capture the callbacks at bind time.
            adapter.onCommentSelect = ::handleCommentSelect
            adapter.onRate = ::handleRate

            // Removing the previous listener before adding a new one keeps a recreated view from
            // stacking listeners on the adapter.
            loadStateListener?.let { adapter.removeLoadStateListener(it) }
            val listener: (CombinedLoadStates) -> Unit = { loadState ->
                val isLoading = loadState.source.refresh is LoadState.Loading
                // On the first load the shimmer replaces the list. During a refresh the swipe
                // spinner shows instead.
                if (!viewModel.isRefreshing) {
                    binding.shimmerLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
                    binding.refreshLayout.visibility = if (!isLoading) View.VISIBLE else View.GONE
                } else {
                    binding.refreshLayout.isRefreshing = isLoading
                }
                showLoadError(requireContext(), loadState)
            }
            loadStateListener = listener
            adapter.addLoadStateListener(listener)

            collectWhenStarted(this@TopCommentsFragment, newsViewModel.periodFlow) { intervalType ->
                pagingJob?.cancel()
                // The prior job was cancelled just above, which stops its Pager and collection, so
                // only the newest period's pages reach the adapter.
                pagingJob = viewLifecycleOwner.lifecycleScope.launch {
                    // Language and service are read when a period arrives, so a later language
                    // change takes effect with the next period.
                    val language = settings.language
                    val service = viewModel.service
                    // Each page holds 8 comments, and cachedIn(this) keeps the cache alive only as
                    // long as this job runs.
                    Pager(PagingConfig(8)) {
                        CommentsPagingSource(service.config, service.repository, commentType = MyCommentType.TOP_COMMENTS, interval = intervalType, language = language)
                    }
                        .flow
                        .cachedIn(this)
                        .collectLatest { adapter.submitData(it) }
                }
            }

            // index is null for a top-level comment and set for a reply.
            viewModel.ratesLiveData.observe(viewLifecycleOwner) { result ->
                if (result is CanceledRate) {
                    // A canceled rate resets the row's selection to EMPTY while still applying the
                    // rating from the result.
                    Toast.makeText(requireContext(), getString(2131951746), Toast.LENGTH_SHORT).show()
                    if (result.index == null) {
                        adapter.updateRating(RateType.EMPTY, result.rating, result.position)
                    } else {
                        adapter.updateReplyRating(RateType.EMPTY, result.rating, result.position, result.index)
                    }
                } else if (result is CommentRated) {
                    // A successful rate applies the returned type and rating to the row, or to the
                    // reply when index is set.
                    if (result.index == null) {
                        adapter.updateRating(result.rateType, result.rating, result.position)
                    } else {
                        adapter.updateReplyRating(result.rateType, result.rating, result.position, result.index)
                    }
                }
            }

        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    private fun handleCommentSelect(comment: Comment) {
        // The comment is converted to the news model that openComment stores and posts.
        openComment(comment.toMainNewsModel(), comment)
    }

    private fun handleRate(comment: Comment, type: String, position: Int) {
        viewModel.rateComment(comment, type, position)
    }

    private fun openComment(mainNews: MainNewsModel?, commentRef: Comment?) {

        // mainNews is written before the null check, so it changes even when the toast is shown.
        settings.mainNews = mainNews

        mainNews?.apply {
            // A reply is posted only when both values are non-null. A news model with a null
            // comment does nothing and shows no toast.
            commentRef?.let { newsViewModel.postReply(mainNews, it) }
        } ?: Toast.makeText(requireContext(), getString(R.string.news_id_empty), Toast.LENGTH_SHORT).show()
    }
}
