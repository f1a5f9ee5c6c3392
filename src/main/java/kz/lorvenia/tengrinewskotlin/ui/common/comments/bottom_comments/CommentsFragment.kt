/*
 * Shows a paged comment list in a bottom-sheet dialog with sort radios and a comment input panel
 * docked at the sheet's bottom. onCreateView picks the selected comment id, wires the adapter
 * handlers, starts a BEST-sorted load and observes comments and rates. onStart builds the input
 * panel once the dialog exists, tints it by page type, and can focus it or pre-fill it.
 * loadComments clears the list and loads on the IO dispatcher. State is shared through
 * commentsViewModel's lastQuery and lastToken and through the activity-scoped pageViewModel.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.comments.bottom_comments

import app.di.viewmodel.SimpleClickListener
import app.ui.binding.RadioChoiceBinding
import app.home.HomeViewModel
import app.home.ObserverWrapper
import app.core.bindTextWatcher
import app.ui.base.BaseFragment
import app.comments.BottomSheetShowListener
import app.comments.CommentSubmitFunction
import app.comments.CommentsEventHandler
import app.comments.CommentsFragmentArgs
import app.comments.CommentsLoadTask
import app.comments.CommentsSheetCallback
import app.comments.CommentsViewModel
import app.comments.SortChangeListener
import app.comments2.CommentAdapter
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.navigation.navigateTo
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.enums.CommentOpenType
import kz.lorvenia.tengrinewskotlin.data.enums.LanguageType
import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.enums.SortType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommentsFragment : BaseFragment() {

  var pageIndex = 0
  /**
   * These views come from the panel inflated in onStart and stay null until it runs; a null
   * commentInput marks the panel as not yet built.
   */
  var commentInput: EditText? = null
  var inputContainer: FrameLayout? = null
  var placeholderImage: ImageView? = null
  var loadingBar: ProgressBar? = null
  /**
   * Set in onCreateDialog from the BottomSheetDialog's own behavior.
   */
  var sheetBehavior: BottomSheetBehavior<*>? = null

  val args by navArgs<CommentsFragmentArgs>()

  val comment: Comment? by lazy { args.comment }

  val binding: RadioChoiceBinding by lazy {
    RadioChoiceBinding.inflate(layoutInflater)
  }

  val commentsViewModel: CommentsViewModel by viewModel()

  // The names the comment actions (CommentSubmitFunction, SimpleClickListener) read
  val commentsState get() = commentsViewModel
  val pageState get() = pageViewModel

  /**
   * One adapter per fragment instance, created on first use under a lock.
   */
  val commentsAdapter: CommentAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    CommentAdapter()
  }

  /**
   * Scoped to the activity, so it holds the news and selection state shared with other screens of
   * that activity.
   */
  val pageViewModel: HomeViewModel by activityViewModel()

  /**
   * Evaluated once: a null mainNews gives News, and later changes to mainNews do not recolour the
   * sheet.
   */
  val pageType: PageType by lazy { pageState.mainNews?.pageType() ?: PageType.News }

  override fun onStart() {
    super.onStart()
    // Guards against adding a second panel on a later onStart; if the dialog is still null, setup
    // is retried at the next start.
    if (commentInput == null) {
      val dialog = dialog
      if (dialog != null) {
        // The cast needs the standard bottom-sheet frame of the dialog to be present.
        val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED

        // If no view has this id, the ?. on addView below skips the panel silently.
        val container = dialog.findViewById<FrameLayout>(R.id.container)

        // Comment input panel attached to the bottom of the sheet
        val inputView = dialog.layoutInflater.inflate(R.layout.filters, null)

        commentInput = inputView.findViewById(R.id.comment_input)
        inputContainer = inputView.findViewById(R.id.bottomCommentLayout)
        loadingBar = inputView.findViewById(R.id.loadingBar)
        placeholderImage = inputView.findViewById(R.id.avatar)

        val binding = binding
        val args = args

        // Sport maps to the sport drawable; News and every type not listed fall back to the
        // default one.
        val icon = when (pageType) {
          PageType.Life -> R.drawable.dr_to_selected_comment_life
          PageType.Sport -> R.drawable.dr_to_selected_comment_sport
          PageType.Travel -> R.drawable.dr_to_selected_comment_travel
          PageType.Auto -> R.drawable.dr_to_selected_comment_auto
          PageType.Guide -> R.drawable.dr_to_selected_comment_guide
          PageType.Education -> R.drawable.dr_to_selected_comment_education
          else -> R.drawable.dr_to_selected_comment
        }

        // States are matched in order, so an unchecked radio takes colorTextPrimary and a checked
        // one takes the page type's colour.
        val colorStateList = ColorStateList(
          arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
          ),
          intArrayOf(
            ContextCompat.getColor(requireContext(), R.color.colorTextPrimary),
            ContextCompat.getColor(requireContext(), pageType.color)
          )
        )

        with(binding) {
          secondaryButton.setBackgroundResource(icon)
          secondRadio.setBackgroundResource(icon)
          secondaryButton.setTextColor(colorStateList)
          secondRadio.setTextColor(colorStateList)
        }

        inputContainer?.backgroundTintList = ContextCompat.getColorStateList(requireContext(), pageType.color)

        // When opened to add a comment, the input takes focus and the soft keyboard is requested
        // for the fragment's view.
        if (args.isToAdd) {
          commentInput?.requestFocus()
          commentInput?.isSelected = true
          val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
          imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        // A non-empty opponent pre-fills the input with its trimmed text; lastToken becomes the
        // selected comment id, or "0" when none is selected.
        val opponent = args.opponent
        if (opponent != null && opponent.length != 0) {
          commentsViewModel.lastToken = (pageViewModel.selectedCommentId ?: 0).toString()
          commentInput?.text?.clear()
          commentInput?.setText(opponent.trim().toString())
        }

        inputContainer?.setOnClickListener(SimpleClickListener(7, this))
        binding.radioGroup.setOnCheckedChangeListener(SortChangeListener(binding, this))

        commentInput?.bindTextWatcher(CommentsEventHandler(this, 2))

        // Full width with wrap-content height and bottom gravity keeps the panel at the foot of
        // the sheet's container.
        val params = FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.MATCH_PARENT,
          FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.BOTTOM
        inputView.layoutParams = params

        container?.addView(inputView)

        behavior.addBottomSheetCallback(CommentsSheetCallback(inputView, this))
      }
    }
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The cast throws unless the base class creates a BottomSheetDialog.
    val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
    sheetBehavior = dialog.behavior

    dialog.setOnShowListener(BottomSheetShowListener(this))

    return dialog
  }

  fun loadComments(type: SortType) {
    // Clearing first removes the rows of the previous sort before the new load starts.
    commentsAdapter.submitData(lifecycle, PagingData.empty())
    val news = pageViewModel.mainNews
    // A Russian-only news item forces the Russian language; otherwise the page's current language
    // is used.
    val language = if (news != null && news.isOnlyRussian) {
      Language(LanguageType.RUSSIAN.code)
    } else {
      pageViewModel.language
    }
    // The task runs off the main thread and is cancelled with the fragment's lifecycle.
    lifecycleScope.launch(Dispatchers.IO, block = CommentsLoadTask(this, language, type))
  }

  /**
   * Exactly one of the loading bar and the avatar is visible at a time.
   */
  fun setLoading(isLoading: Boolean) {
    loadingBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
    placeholderImage?.visibility = if (!isLoading) View.VISIBLE else View.GONE
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // An id from the comment argument wins over the page's selection. If both are null, lastQuery
    // is ""; with no argument and selection 42, it is "42".
    val id: Any? = if (comment != null) comment?.id else pageViewModel.selectedCommentId
    commentsViewModel.lastQuery = id?.toString().orEmpty()

    val selectedCommentId = commentsViewModel.lastQuery ?: ""
    // Only a comment opened as SELECTED_COMMENT_REPLIES expands automatically; a null comment
    // gives false.
    val autoExpand = comment?.commentOpenType == CommentOpenType.SELECTED_COMMENT_REPLIES
    commentsAdapter.selectedCommentId = selectedCommentId
    commentsAdapter.autoExpand = autoExpand
    commentsAdapter.setOnDataChanged(CommentsEventHandler(this, 0)::invoke)

    commentsAdapter.clickHandler = ::handleCommentSelect
    commentsAdapter.replyHandler = CommentsEventHandler(this, 1)
    commentsAdapter.rateHandler = ::handleRate
    commentsAdapter.rateChangeHandler = ::handleReplyRate

    val recyclerView = binding.recyclerView
    recyclerView.layoutManager = LinearLayoutManager(requireContext())
    recyclerView.adapter = commentsAdapter
    recyclerView.setHasFixedSize(false)
    // With no item animator, rows change without animation when pages or rates update.
    recyclerView.itemAnimator = null

    // The load starts before the observers are attached; LiveData still hands the latest value to
    // each observer when it begins observing.
    loadComments(SortType.BEST)

    // Tied to the view's lifecycle, so updates stop after the view is destroyed.
    commentsViewModel.commentsLiveData.observe(viewLifecycleOwner, ObserverWrapper(2, CommentsEventHandler(this, 3)))
    commentsViewModel.ratesLiveData.observe(viewLifecycleOwner, ObserverWrapper(2, CommentsEventHandler(this, 4)))
    return binding.root
  }

  // An answer starts a reply to the comment; the author opens the user's profile.
  private fun handleCommentSelect(comment: Comment) {
    // Any other open type ignores the click.
    when (comment.commentOpenType) {
      CommentOpenType.ANSWER_COMMENT -> CommentsEventHandler(this, 1).invoke(comment)
      // Passes the author's id under the "user_id" key.
      CommentOpenType.USER_PROFILE -> findNavController().navigateTo(R.id.userProfileFragment, bundleOf("user_id" to comment.userId))
      else -> Unit
    }
  }

  // A top-level vote is the reply vote without a reply index.
  private fun handleRate(comment: Comment, rateType: String, position: Int) {
    CommentSubmitFunction(this).invoke(comment, rateType, position, null)
  }

  /**
   * index picks the reply inside the comment at position; the top-level rate passes null.
   */
  private fun handleReplyRate(comment: Comment, rateType: String, position: Int, index: Int?) {
    CommentSubmitFunction(this).invoke(comment, rateType, position, index)
  }
}

// The second sort radio's partner, styled with it
private val RadioChoiceBinding.secondaryButton get() = firstRadio
