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
import app.common.RefreshListener
import app.core.setupWebView
import app.di.viewmodel.ViewModelInitializer
import app.discussion.ui.DiscussionViewModel
import app.enums.CommentsAdapter
import app.home.HomeViewModel
import app.ui.binding.FragmentUserCommentsBinding
import com.google.android.gms.internal.measurement.e1_2
import com.google.android.gms.internal.measurement.k1_2
import d1.f_2
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import l0.y_2
import v0.N_2

class UserCommentsFragment : y_2() {
    // Inflates the view binding through its static inflate method, looked up by reflection.
    private val binding: FragmentUserCommentsBinding by lazy {
        FragmentUserCommentsBinding::class.java
            .getMethod("a", LayoutInflater::class.java)
            .invoke(null, j()) as FragmentUserCommentsBinding
    }
    /**
     * Unlike the NONE delegates below, this lock keeps the adapter built once even if first read
     * from two threads.
     */
    private val adapter: CommentsAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        f_2.h(this).a(null, CommentsAdapter::class, null)
    }
    /**
     * NONE does no locking, so these view models must only be first read from one thread.
     */
    private val viewModel: CommentsViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 22, { this }))

    private val prefs: HomeViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 23, { O() }))
    private val session: DiscussionViewModel by lazy(LazyThreadSafetyMode.NONE, ViewModelInitializer(this, 24, { Q() }))

    override fun G() {
        F = true
        binding.rootView.requestLayout()
        binding.webView.loadUrl(PageType.MyComments.analyticsEvent.url)
    }

    override fun K(view: View, savedInstanceState: Bundle?) {
        // Each value emitted by session.periodFlow is passed to the adapter for as long as this
        // fragment's scope keeps the collection alive.
        k1_2.a(this, session.periodFlow) { adapter.C(it) }
        viewModel.ratesLiveData.d(p()) { event ->
            when (event) {
                is CanceledRate -> {
                    // A cancelled rating is always redrawn as RateType.EMPTY, whatever type the
                    // comment had before.
                    Toast.makeText(P(), n(2131951746), Toast.LENGTH_SHORT).show()
                    // A non-null index marks a reply inside a thread, otherwise the rating belongs
                    // to a top-level comment.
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
        binding.swipeRefreshLayout.setOnRefreshListener(RefreshListener(12, this))

        P()
        LinearLayoutManager(1).also { binding.recyclerView.setLayoutManager(it) }
        binding.recyclerView.setAdapter(adapter)
        adapter.y { loadState ->
            val isLoading = loadState.d.a is N_2

            if (!isLoading) {
                // 0 is View.VISIBLE and 8 is View.GONE. After loading, tabLayout shows only for an
                // empty list and recyclerView only for at least one item.
                binding.tabLayout.setVisibility(if (adapter.c() == 0) 0 else 8)
                binding.recyclerView.setVisibility(if (adapter.c() >= 1) 0 else 8)
            } else {
                // While loading, tabLayout stays hidden so it cannot flash before the item count
                // is known.
                binding.tabLayout.setVisibility(8)
            }

            // Without more pages the shimmer replaces the list while loading; otherwise the
            // pull-to-refresh spinner shows progress instead.
            if (!viewModel.hasMore) {
                binding.shimmerLayout.setVisibility(if (isLoading) 0 else 8)
                binding.swipeRefreshLayout.setVisibility(if (isLoading) 8 else 0)
            } else {
                binding.swipeRefreshLayout.setRefreshing(isLoading)
            }

            e1_2.g(P(), loadState)
        }
        adapter.onCommentSelect = this::handleCommentSelect
        adapter.onRate = this::handleRate
    }

    private fun handleCommentSelect(comment: Comment) {
        viewModel.onCommentSelected(comment)
    }

    private fun handleRate(comment: Comment, rate: String, position: Int) {
        viewModel.rateComment(comment, rate, position)
    }

    override fun z(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        // Touching the view model creates it before the view is returned.
        viewModel
        f_3?.getBoolean("is_profile")
        return binding.rootView
    }
}
