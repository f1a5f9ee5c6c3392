package app.enums

import app.comments.CommentsViewModel
import app.comments.RateFailed
import app.comments.RateSucceeded
import app.home.HomeViewModel
import app.discussion.ui.DiscussionViewModel
import app.paging.LoadingStateAdapter
import app.util.setupWebView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.google.android.gms.internal.measurement.e1_2
import com.google.android.gms.internal.measurement.k1_2
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import kz.lorvenia.tengrinewskotlin.databinding.FragmentTopCommentsBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class TopCommentsFragment : Fragment() {

    // the binding's inflate(LayoutInflater) is looked up reflectively
    val binding by lazy {
        // Lazy, so the first access, in onCreateView, creates it, and later accesses reuse that
        // instance.
        FragmentTopCommentsBinding::class.java.getMethod("a", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as FragmentTopCommentsBinding
    }

    val adapter: CommentsAdapter by inject()

    val viewModel: CommentsViewModel by viewModel()
    /**
     * Scoped to the activity, so the state is shared with the other screens of that activity.
     */
    val settings: HomeViewModel by viewModel(ownerProducer = { requireActivity() })
    /**
     * Scoped to the parent fragment. requireParentFragment throws if this fragment is not nested.
     */
    private val newsViewModel: DiscussionViewModel by viewModel(ownerProducer = { requireParentFragment() })

    override fun onResume() {
        super.onResume()
        binding.webView.loadUrl(PageType.Likes.analyticsEvent.url)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.apply {

            webView.setupWebView("TopComments")

            refreshLayout.setOnRefreshListener {
                // Pull-to-refresh reloads only the web view URL, not the paged list.
                binding.webView.loadUrl(PageType.Likes.analyticsEvent.url)
            }

            binding.listView.setHasFixedSize(false)
            // Header and footer both retry failed page loads through the same adapter.
            binding.listView.setAdapter(adapter.withLoadStateHeaderAndFooter(
                LoadingStateAdapter { adapter.retry() },
                LoadingStateAdapter { adapter.retry() }
            ))

            // These must be set before rows bind, because each row captures them when it is bound.
            adapter.onCommentSelect = ::handleCommentSelect
            adapter.onRate = ::handleRate

            adapter.addLoadStateListener { loadState ->
                val isLoading = loadState.source.refresh is LoadState.Loading
                // On the first load the progress bar replaces the list. During a refresh the swipe
                // spinner shows instead.
                if (!viewModel.isRefreshing) {
                    binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                    binding.refreshLayout.visibility = if (!isLoading) View.VISIBLE else View.GONE
                } else {
                    binding.refreshLayout.isRefreshing = isLoading
                }
                e1_2.g(requireContext(), loadState)
            }

            // Each new interval from the parent state builds a fresh Pager with a page size of 8.
            // The language is read only at that moment.
            k1_2.a(this@TopCommentsFragment, newsViewModel.state) { intervalType ->
                viewLifecycleOwner.lifecycleScope.launch {
                    val language = settings.language
                    val repository = viewModel.repository
                    Pager(PagingConfig(8)) { repository.createTopCommentsSource(intervalType, language) }
                        .flow
                        .cachedIn(viewModel.viewModelScope)
                        .collectLatest { adapter.submitData(it) }
                }
            }

            // replyPosition is null for a top-level comment and set for a reply.
            viewModel.rateResult.observe(viewLifecycleOwner) { result ->
                if (result is RateFailed) {
                    Toast.makeText(requireContext(), getString(2131951746), Toast.LENGTH_SHORT).show()
                    if (result.replyPosition == null) {
                        // On failure the vote is cleared, but the rating from the result is still
                        // shown.
                        adapter.updateRating(RateType.EMPTY, result.rating, result.position)
                    } else {
                        adapter.updateReplyRating(RateType.EMPTY, result.rating, result.position, result.replyPosition)
                    }
                } else if (result is RateSucceeded) {
                    if (result.replyPosition == null) {
                        adapter.updateRating(result.rateType, result.rating, result.position)
                    } else {
                        adapter.updateReplyRating(result.rateType, result.rating, result.position, result.replyPosition)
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
        openComment(comment.news, comment)
    }

    private fun handleRate(comment: Comment, type: String, position: Int) {
        // A null reply position marks this as a vote on a top-level comment.
        viewModel.voteOnComment(type, comment, position, null)
    }

    private fun openComment(mainNews: MainNewsModel?, commentRef: Comment?) {

        // Both settings are written before the null check, so they change even when the toast is
        // shown.
        settings.mainNews = mainNews
        settings.commentRef = commentRef

        mainNews?.apply {
            newsViewModel.postReply(mainNews, commentRef)
        } ?: Toast.makeText(requireContext(), getString(R.string.news_id_empty), Toast.LENGTH_SHORT).show()
    }
}
