/*
 * Shows a user's profile in a dialog: name, how long they have been a member, rating, comment
 * count, rank with an icon, avatar, and a paged list of that user's comments. The user comes from
 * the "user_data" argument when present. Otherwise a shimmer stays visible until
 * viewModel.commentsFlow delivers a model to bindUser. The list is fed from
 * CommentsViewModel.ratesFlow, and loading starts with an IntervalLoadAction built from the
 * navigation argument userId and IntervalType.ALL. Selecting a comment hands it to the
 * activity-scoped HomeViewModel to open its news, and ratings go to CommentsViewModel.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.user_profile

import app.enums.CommentsAdapter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ArticleDetailBinding
import androidx.lifecycle.viewModelScope
import app.comments.IntervalLoadAction
import app.core.collectAll
import app.core.collectWhenStarted
import app.core.loadAvatar
import app.core.monthsSince
import app.core.yearsSince
import kotlinx.coroutines.launch
import app.comments.CommentsViewModel
import app.home.HomeViewModel
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.userprofile.UserProfileFragmentArgs

/*
    Профиль пользователя
 */
class UserProfileFragment : DialogFragment() {
    
    //region variables
    // Dialog style resource
    override fun getTheme(): Int = 2132017495
    
    val binding by lazy { ArticleDetailBinding.inflate(layoutInflater) }
    val adapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CommentsAdapter() }
    val viewModel: CommentsViewModel by viewModel()
    val homeViewModel: HomeViewModel by activityViewModel()
    /**
     * Despite its name, this holds the navigation arguments, not a view model. userId below reads
     * them once, on first use.
     */
    private val statisticsViewModel by navArgs<UserProfileFragmentArgs>()
    private val userId by lazy { statisticsViewModel.userId }
    //endregion
    
    //region lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.relatedRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.relatedRecyclerView.adapter = adapter
        adapter.addLoadStateListener {
            // Runs on every load state change, so the list is shown only while it holds at least
            // one item.
            binding.relatedRecyclerView.visibility = if (adapter.itemCount > 0) View.VISIBLE else View.GONE
        }
        adapter.onCommentSelect = ::handleCommentSelect
        adapter.onRate = ::handleRate

        binding.contentLayout.setOnClickListener { requireActivity().finish() }

        // A view keeps a single click listener, so this one replaces the finish() listener set
        // just above, and a tap on contentLayout dismisses the dialog.
        binding.contentLayout.setOnClickListener {
            dismiss()
        }
        
        // The user's comment pages, loaded below
        collectWhenStarted(this, viewModel.ratesFlow) {
            adapter.submitData(it)
        }
        
        
        // From API 33 the typed getParcelable overload is used; older versions fall back to the
        // untyped call.
        val user: UserDataModel? = if (Build.VERSION.SDK_INT >= 33) arguments?.getParcelable("user_data", UserDataModel::class.java) else arguments?.getParcelable("user_data")
        
        if (user != null) {
            bindUser(user)
        }
        else {
            binding.secondShimmerLayout.visibility = View.VISIBLE
            // Each model the flow delivers goes through bindUser, which hides the shimmer again.
            collectAll(this, viewModel.commentsFlow) { bindUser(it) }
        }

        // The list starts hidden; the load state listener above shows it once items arrive.
        binding.relatedRecyclerView.visibility = View.GONE
        binding.metaLayout.visibility = View.GONE
        binding.authorText.text = getString(2131952002)
        // The load runs in the view model's scope rather than the view's lifecycle, so closing the
        // dialog's view does not cancel it.
        viewModel.viewModelScope.launch { IntervalLoadAction(viewModel, userId.toString(), IntervalType.ALL).run() }
        viewModel.ratesLiveData.observe(viewLifecycleOwner) {
            // Rebinds every visible row whenever ratesLiveData emits.
            adapter.notifyDataSetChanged()
        }
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = binding.root
    //endregion
    
    //region services
    fun bindUser(model: UserDataModel?) {
        
        // Accepts null: every read of model is null-safe, and the shimmer is hidden in either
        // case.
        binding.secondShimmerLayout.visibility = View.GONE
        binding.backButton.setOnClickListener { requireActivity().finish() }

        val seconds = yearsSince(model?.createdAt)
        // A null month count becomes 0, so the when below falls through to the raw creation date.
        val minutes = monthsSince(model?.createdAt) ?: 0

        binding.categoryText.text = model?.name
        // Branches are tried in order. For example, seconds = 2 gives the first plural string with
        // 2. With seconds = 0 and minutes = 5 it gives the second with 5. With both 0 it formats
        // createdAt into the third string. Any non-zero month count, including a negative one,
        // picks the second branch.
        binding.dateText.text = when {
            seconds >= 1 -> requireContext().resources.getQuantityString(2131820546, seconds, seconds)
            minutes != 0 -> requireContext().resources.getQuantityString(2131820545, minutes, minutes)
            else         -> getString(2131951947, model?.createdAt)
        }

        binding.titleText.text = model?.statistics?.rating?.toString() ?: ""
        // When countComment is null, sourceText keeps whatever text it had. Otherwise the value is
        // shown as an integer in parentheses, e.g. 12 becomes "(12)".
        model?.statistics?.countComment?.let { binding.sourceText.text = "(${it.toInt()})" }
        loadAvatar(binding.articleImage, model?.avatar ?: "https://news.example//img/comment_avatars/default.png", model?.name, 2132017474)

        val rank = model?.statistics?.rank
        // A missing rank is formatted as an empty string.
        binding.bodyText.text = getString(2131951939, rank ?: "")

        // The icon changes only when rank is known: ranks above 3 get one drawable, and 3 or below
        // get the other.
        rank?.let {
            if (rank > 3) binding.shareImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), 2131165479))
            else binding.shareImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), 2131165478))
        }
    }

    // Opens the comment's news; the news page then opens the comments at this comment.
    private fun handleCommentSelect(comment: Comment) {
        homeViewModel.selectedComment = comment
        homeViewModel.openNews(comment.toMainNewsModel())
    }

    private fun handleRate(comment: Comment, type: String, value: Int) {
        // The type and value are passed unchanged to CommentsViewModel.rateComment.
        viewModel.rateComment(comment, type, value)
    }
    //endregion
}
