/*
 * Shows the comment thread of one news item as a paged list and lets a logged-in user post
 * comments, reply, vote and open a report dialog. onViewCreated reads the news id, project, type,
 * title and an optional reply prefill from the arguments, switches the layout between logged-in
 * and logged-out states, and wires the sort spinner, input panel and RecyclerView. The spinner's
 * selection handler and the scroll listener are the only callers of loadComments, which appends
 * each fetched page to the comments list that the adapter also reads. The adapter calls the reply,
 * like, dislike and warning handlers with an adapter position that indexes that same list. Login
 * state is whether the "registration" key exists in the preferences, and each vote is remembered
 * there under the comment id.
 */
package ru.solterio.ralravia.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import adapters.CommentsAdapter

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import api.ApiManager
import api.fetchComments

import base.BaseFragment

import com.google.android.material.textfield.TextInputEditText

import json.CommentsDataJson
import json.CommentsSerializer
import json.VoteHelper
import json.VoteResponseParser

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kz.ralravia.R

import listeners.PaginationScrollListener

import org.json.JSONObject

import ru.solterio.ralravia.activities.MainActivity

/**
 * Registers itself as all four adapter listeners, so each row action lands in one of the handlers
 * below with the row's adapter position.
 */
class CommentsFragment : BaseFragment(), CommentsAdapter.OnReplyClickListener, CommentsAdapter.OnLikeClickListener,
    CommentsAdapter.OnDislikeClickListener, CommentsAdapter.OnWarningClickListener {
    private lateinit var parent: MainActivity
    private var preferences: SharedPreferences? = null
    private lateinit var apiManager: ApiManager
    private var newsId = 0
    /**
     * Id of the comment being replied to, sent with the next new comment; 0 means a top-level
     * comment, and closing the input panel resets it to 0.
     */
    private var parentCommentId = 0
    /**
     * Total count reported by the server with the last loaded page, shown in comments_all_count.
     */
    private var commentsCount = 0
    /**
     * Indexed by the spinner position, so its order must match the entries of
     * R.array.comments_array.
     */
    private val sortOptions = arrayOf("best", "new","old")
    private var projectName = ""
    private var newsType = ""
    /**
     * Text prefilled into the input when the fragment opens; a non-empty value opens the input
     * panel at once.
     */
    private var opponent = "" //оппонент
    /**
     * 1-based page number for fetchComments; a sort change resets it to 1 and each load-more adds
     * 1.
     */
    private var page = 1
    private var pageSize = 10
    private var sort = "best"

    /**
     * Its onLoadMore is set in onViewCreated to fetch the next page.
     */
    var scrollListener = PaginationScrollListener()

    private val voteHelper = VoteHelper(0)
    private val voteResponseParser = VoteResponseParser(1)
    private val commentsSerializer = CommentsSerializer(0)
    private var newsTitle = ""
    /**
     * One JSONObject shared by every warning dialog opened from this fragment, so keys set for one
     * comment stay until they are overwritten.
     */
    private var warningParams = JSONObject()
    /**
     * Holds elements typed as Any; the handlers cast each element to CommentsDataJson, so anything
     * else in the list throws ClassCastException.
     */
    private val comments = mutableListOf<Any>()

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The cast makes this fragment usable only inside MainActivity; it throws
        // ClassCastException in any other host.
        parent = requireActivity() as MainActivity
        apiManager = ApiManager(requireContext())
        preferences = parent.getSharedPreferences("TENGRI", 0)
        val bundle = arguments
        // The argument must be a numeric string: with no arguments bundle the chain gives the text
        // "null", and toInt throws NumberFormatException.
        newsId = bundle?.getString("commentNewsId", "0").toString().toInt()
        projectName = bundle?.getString("commentProjectName", "").toString()
        parentCommentId = bundle?.getString("commentParentId", "0").toString().toInt()
        newsTitle = bundle?.getString("newsTitle", "").toString()
        newsType = bundle?.getString("newsType", "").toString()
        val topBarColor = bundle?.getString("topBarColor", "")
        opponent = bundle?.getString("opponent", "").toString()
        parent.findViewById<TextView>(R.id.toolbar_main_text).text = newsTitle

        // Only the presence of "registration" is checked, not its value; preferences was assigned
        // just above, so the !! holds here.
        if (!preferences?.contains("registration")!!){
            view.findViewById<ConstraintLayout>(R.id.comments_gradient_auth).visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.comments_gradient).visibility = View.GONE
        }
        else{
            view.findViewById<ConstraintLayout>(R.id.comments_gradient_auth).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.comments_gradient).visibility = View.VISIBLE
        }
        // The input panel and its close button start hidden and only appear through the add
        // button, a reply or a non-empty opponent.
        view.findViewById<ConstraintLayout>(R.id.comments_input_constraint).visibility = View.GONE
        view.findViewById<ConstraintLayout>(R.id.bt_comments_input_close).visibility = View.GONE
        val ar = activity?.resources?.getStringArray(R.array.comments_array)

        val spinner: Spinner = view.findViewById(R.id.spinner_comments)
        if (ar != null) {
            spinner.adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                ar
            )
            // No explicit loadComments call exists in onViewCreated; the first page arrives
            // through this handler, which a Spinner also fires for its initial selection.
            spinner.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, pos: Int, id: Long) {
                    // Example: picking position 1 sets sort to "new" and reloads from page 1.
                    sort = sortOptions[pos]
                    comments.clear()
                    // The list is emptied and the adapter told before the reload, so no rows point
                    // at positions that no longer exist.
                    this@CommentsFragment.view?.findViewById<RecyclerView>(R.id.comments_fragment_recycler)?.adapter?.notifyDataSetChanged()
                    page = 1
                    pageSize = 10
                    // Hidden for page 1; only load-more shows the spinner, and the load callback
                    // hides it again.
                    this@CommentsFragment.view?.findViewById<ProgressBar>(R.id.progress_bar_comments)?.visibility = View.INVISIBLE
                    loadComments()
                }

                override fun onNothingSelected(arg0: AdapterView<*>?) {
                }
            }
        }

        // On a fresh view the recycler has no adapter yet, so this notify does nothing; the reset
        // matters for paging state kept in the fragment's fields from an earlier view.
        comments.clear()
        view.findViewById<RecyclerView>(R.id.comments_fragment_recycler)?.adapter?.notifyDataSetChanged()
        page = 1
        pageSize = 10
        view.findViewById<ProgressBar>(R.id.progress_bar_comments)?.visibility = View.INVISIBLE

        if (opponent.isNotEmpty()){
            view.findViewById<ConstraintLayout>(R.id.comments_gradient).visibility = View.GONE
            view.findViewById<ConstraintLayout>(R.id.bt_comments_input_close).visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.comments_input_constraint).visibility = View.VISIBLE
            view.findViewById<TextInputEditText>(R.id.comments_text_input).requestFocus()
            // The prefill is set after focusing, and the cursor is placed at its end so typing
            // continues after it.
            view.findViewById<TextInputEditText>(R.id.comments_text_input).setText(opponent)
            view.findViewById<TextInputEditText>(R.id.comments_text_input).setSelection(opponent.length)
            // Called after requestFocus because showKeyboard targets the activity's currently
            // focused view.
            showKeyboard(parent)
        }
        view.findViewById<Button>(R.id.bt_comments_authtorisation).setOnClickListener {
            // Waits 200 ms on the main thread, then hides the keyboard and asks MainActivity to
            // switch fragments with the startFragment value 7.
            GlobalScope.launch(Dispatchers.Main) {
                delay(200)
                hideKeyboard(requireActivity())
                val bundle = Bundle()
                bundle.putInt("startFragment", 7)
                (activity as MainActivity).changeFragment(bundle)
            }
        }
        view.findViewById<ConstraintLayout>(R.id.bt_add_new_comment).setOnClickListener {
            if (!preferences?.contains("registration")!!){
                showResourceToast(R.string.Пожалуйста_авторизуйтесь)
            }
            else {
                // Same panel-opening steps as the opponent prefill, but with the input left empty.
                requireView().findViewById<ConstraintLayout>(R.id.comments_gradient).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.bt_comments_input_close).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.comments_input_constraint).visibility = View.VISIBLE
                requireView().findViewById<TextInputEditText>(R.id.comments_text_input).requestFocus()
                showKeyboard(requireActivity())
            }
        }
        view.findViewById<ConstraintLayout>(R.id.bt_comments_input_close).setOnClickListener {
            requireView().findViewById<ConstraintLayout>(R.id.bt_comments_input_close).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.comments_input_constraint).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.comments_gradient).visibility = View.VISIBLE
            requireView().findViewById<TextInputEditText>(R.id.comments_text_input).text?.clear()
            // Resetting here makes the next send a top-level comment even after a reply was
            // started.
            parentCommentId = 0
            hideKeyboard(requireActivity())
        }

        view.findViewById<Button>(R.id.bt_comments_send_comment).setOnClickListener {
            if (!preferences?.contains("registration")!!){
                showResourceToast(R.string.Пожалуйста_авторизуйтесь)
            }
            else if (requireView().findViewById<TextInputEditText>(R.id.comments_text_input).text.toString().isNotEmpty()){
                // The send button stays disabled for 5 seconds after each accepted send, so
                // repeated taps within that time post nothing.
                requireView().findViewById<Button>(R.id.bt_comments_send_comment).isEnabled = false
                GlobalScope.launch(Dispatchers.Main) {
                    delay(5000)
                    // Uses the nullable view, so the re-enable does nothing if the view has been
                    // destroyed during the delay.
                    this@CommentsFragment.view?.findViewById<Button>(R.id.bt_comments_send_comment)?.isEnabled = true
                }
                // parentCommentId decides whether this is a reply; with no stored token the text
                // "null" is passed as the token.
                apiManager.addComment(newsId, parentCommentId, requireView().findViewById<TextInputEditText>(R.id.comments_text_input).text.toString(), preferences?.getString("token", null).toString()) { }
                hideKeyboard(requireActivity())
            }
            else {
                showResourceToast(R.string.Заполните_поле_комментария)
            }
        }

        // The adapter receives this fragment for every listener and the same comments list, so
        // every change to comments must be followed by a notify call on this adapter.
        val builder = CommentsAdapter(comments, this, this, this , this, requireContext())
        builder.maxTextLength = 2000
        builder.notifyDataSetChanged()

        val recyclerView = view.findViewById<RecyclerView>(R.id.comments_fragment_recycler)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = builder

        // Loads the next page when the list is scrolled to its end
        scrollListener.onLoadMore = {
            page = page.plus(1)
            this.view?.findViewById<ProgressBar>(R.id.progress_bar_comments)?.visibility = View.VISIBLE
            loadComments()
        }
        // Paging relies on this listener staying attached to the same recycler that shows the
        // adapter above.
        view.findViewById<RecyclerView>(R.id.comments_fragment_recycler).addOnScrollListener(scrollListener)
    }

    /**
     * i is an adapter position and indexes comments directly.
     */
    override fun onReplyClick(i: Int) {
        if (!preferences?.contains("registration")!!){
            showResourceToast(R.string.Пожалуйста_авторизуйтесь)
        }
        else {
            requireView().findViewById<ConstraintLayout>(R.id.comments_gradient).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.bt_comments_input_close).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.comments_input_constraint).visibility = View.VISIBLE
            requireView().findViewById<TextInputEditText>(R.id.comments_text_input).requestFocus()
            // Example: a comment by an author named Ann prefills "Ann, " with the cursor after the
            // space.
            val nopponent = "${(comments[i] as CommentsDataJson).authorName}, " //оппонент
            requireView().findViewById<TextInputEditText>(R.id.comments_text_input).setText(nopponent)
            requireView().findViewById<TextInputEditText>(R.id.comments_text_input).setSelection(nopponent.length)
            showKeyboard(parent)
            // Set last, so the next send goes out as a reply to this comment until the panel is
            // closed.
            parentCommentId = (comments[i] as CommentsDataJson).id.toInt()
        }
    }

    /**
     * Uses the preference stored under the comment id as the vote record: "Liked" or "Disliked"
     * means this device already voted and nothing is sent.
     */
    override fun onLikeClick(b: Int) {
        val commentId = (comments[b] as CommentsDataJson).id.toInt()

        val pageId = newsId
        val pageType = newsType
        val view = requireView()

        val rvView = view.findViewById<RecyclerView>(R.id.comments_fragment_recycler)
        // The row view is looked up by its adapter position b.
        val c = rvView.findViewHolderForAdapterPosition(b)?.itemView ?: return // Get the view

        // A missing entry gives null, whose toString is "null", which matches neither vote value
        // and so leads to the voting path.
        val prefsKey = preferences?.getString("$commentId", null)
        if (prefsKey.toString() != "Liked") {
            // An earlier dislike is redrawn on the row and the like is refused.
            if (prefsKey.toString() == "Disliked") {
                c.findViewById<ImageView>(R.id.bt_dislike_comment)
                    .setImageResource(R.drawable.ic_disliked)
                c.findViewById<ImageView>(R.id.bt_like_comment).setImageResource(R.drawable.ic_like)
                showResourceToast(R.string.Вы_уже_голосовали)

            } else {
                // Not logged in: nothing is stored or sent.
                if (!preferences?.contains("registration")!!){
                    showResourceToast(R.string.Голосовать_могут)
                }
                else {
                    // The vote is recorded locally before the request is sent, so a second tap is
                    // answered from preferences even while the request is in flight. Example:
                    // comment 42 gets the key "42" with value "Liked".
                    val prefser = preferences?.edit()
                    prefser?.putString("$commentId", "Liked")
                    prefser?.apply()
                    val token = preferences?.getString("token", null).toString()
                    apiManager.voteForComment(
                        pageId,
                        commentId,
                        pageType,
                        "up",
                        token
                    ) { response: String ->
                        val rating = voteResponseParser.parse(response)
                        // The vote callback may run off the main thread, so the icons and the row
                        // refresh are posted to the UI thread.
                        activity?.runOnUiThread(Runnable {
                            c.findViewById<ImageView>(R.id.bt_dislike_comment).setImageResource(R.drawable.ic_dislike)
                            c.findViewById<ImageView>(R.id.bt_like_comment).setImageResource(R.drawable.ic_liked)
                            // The parsed rating is passed as a change payload, letting the adapter
                            // update just the rating of row b.
                            this.view?.findViewById<RecyclerView>(R.id.comments_fragment_recycler)?.adapter?.notifyItemChanged(b, rating)
                        })
                    }

                    // Maps the stored language for the analytics event: "kk" becomes "kaz", and
                    // every other value, including "en" and a missing one, becomes "ru".
                    val lang = preferences?.getString("language", null).toString()
                    val language_ue = if (lang == "en") "ru" else {
                        when (lang) {
                            "kk" -> "kaz"
                            else -> {
                                "ru"
                            }
                        }
                    }
                    // Sent on a new IO coroutine that nothing waits for or cancels; any failure is
                    // only printed and never reaches the UI.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            khttp.post(
                                "https://analytics.news.example/api/collect/app",
                                json = mapOf(
                                    "event" to "commentlike",
                                    "page_language" to language_ue,
                                    "user_id" to "",
                                    "page_title" to newsTitle,
                                    "page_type" to pageType,
                                    "event_id" to commentId
                                )
                            )
                            khttp.get("https://analytics.news.example/api/collect/app")
                        } catch (e: Throwable) {
                            println(e)
                        }
                    }
                }
            }
        }
        else{
            // Already liked: the liked state is redrawn and the user is told the vote was already
            // cast.
            c.findViewById<ImageView>(R.id.bt_dislike_comment).setImageResource(R.drawable.ic_dislike)
            c.findViewById<ImageView>(R.id.bt_like_comment).setImageResource(R.drawable.ic_liked)
            showResourceToast(R.string.Вы_уже_голосовали)
        }
    }
    /**
     * Mirrors onLikeClick with the roles swapped: "Disliked" is stored and the vote is sent as
     * "down".
     */
    override fun onDislikeClick(b: Int) {
        val commentId = (comments[b] as CommentsDataJson).id.toInt()
        val pageId = newsId
        val pageType = newsType
        val view = requireView()

        val rvView = view.findViewById<RecyclerView>(R.id.comments_fragment_recycler)
        // Drops the click when the row at position b is not bound.
        val c = rvView.findViewHolderForAdapterPosition(b)?.itemView ?: return

        val prefsKey = preferences?.getString("$commentId", null)
        // An earlier dislike is redrawn on the row and the vote is refused.
        if (prefsKey.toString() == "Disliked") {
            c.findViewById<ImageView>(R.id.bt_dislike_comment)
                .setImageResource(R.drawable.ic_disliked)
            c.findViewById<ImageView>(R.id.bt_like_comment).setImageResource(R.drawable.ic_like)
            showResourceToast(R.string.Вы_уже_голосовали)
        } else {
            // A null entry reads as "null" here too, so only a stored "Liked" skips the voting
            // path.
            if (prefsKey.toString() != "Liked") {
                if (!preferences?.contains("registration")!!) {
                    showResourceToast(R.string.Голосовать_могут)
                } else {
                    val prefser = preferences?.edit()
                    // Stored before the request, so repeated taps are refused locally while it
                    // runs.
                    prefser?.putString("$commentId", "Disliked")
                    prefser?.apply()

                    val token = preferences?.getString("token", null).toString()
                    apiManager.voteForComment(
                        pageId,
                        commentId,
                        pageType,
                        "down",
                        token
                    ) { response: String ->
                        val rating = voteResponseParser.parse(response)
                        // Icons and the rating payload for row b are applied on the UI thread once
                        // the server answers.
                        activity?.runOnUiThread(Runnable {
                            c.findViewById<ImageView>(R.id.bt_dislike_comment).setImageResource(R.drawable.ic_disliked)
                            c.findViewById<ImageView>(R.id.bt_like_comment).setImageResource(R.drawable.ic_like)
                            this.view?.findViewById<RecyclerView>(R.id.comments_fragment_recycler)?.adapter?.notifyItemChanged(b, rating)
                        })
                    }

                    val lang = preferences?.getString("language", null).toString()
                    var language_ue = if (lang == "en") "ru" else {
                        when (lang) {
                            "kk" -> "kaz"
                            else -> {
                                "ru"
                            }
                        }
                    }
                    // Fire-and-forget request on an IO coroutine; exceptions are only printed.
                    CoroutineScope(Dispatchers.IO).launch {
                        try {
                            khttp.post(
                                "https://analytics.news.example/api/collect/app",
                                json = mapOf(
                                    "event" to "commentlike",
                                    "page_language" to language_ue,
                                    "user_id" to "",
                                    "page_title" to newsTitle,
                                    "page_type" to pageType,
                                    "event_id" to commentId
                                )
                            )
                            khttp.get("https://analytics.news.example/api/collect/app")
                        } catch (e: Throwable) {
                            println(e)
                        }
                    }
                }
            } else {
                // Already liked: the like is redrawn and the dislike is refused.
                c.findViewById<ImageView>(R.id.bt_dislike_comment)
                    .setImageResource(R.drawable.ic_dislike)
                c.findViewById<ImageView>(R.id.bt_like_comment).setImageResource(R.drawable.ic_liked)
                showResourceToast(R.string.Вы_уже_голосовали)
            }
        }
    }
    /**
     * The comment is read before the login check, so a bad position throws even for a logged-out
     * user.
     */
    override fun onWarningClick(i: Int) {
        val comm = comments[i] as CommentsDataJson
        if (!preferences?.contains("registration")!!){
            showResourceToast(R.string.Пожалуйста_авторизуйтесь)
        }
        else {
            val token = preferences?.getString("token", null).toString()
            // Fills the shared warningParams; "insult" matches the radio button checked below.
            warningParams.put("comment_id", comm.id)
            warningParams.put("user_id", token)
            warningParams.put("warning", "insult")

            val alertCommentDialog = AlertDialog.Builder(requireContext(), R.style.MyDialogTheme)
            var inflaterAlertComm = layoutInflater
            var viewAlertComm = inflaterAlertComm.inflate(R.layout.alert_dialog_warning, null)
            alertCommentDialog.setView(viewAlertComm)

            viewAlertComm.findViewById<RadioGroup>(R.id.warning_radio)

            viewAlertComm.findViewById<RadioButton>(R.id.warning_insult).isChecked = true

            viewAlertComm.findViewById<TextView>(R.id.comment_warning_text).text = comm.text
            // Each radio button's tag text becomes the "warning" value, so the tags in
            // alert_dialog_warning must hold those values.
            viewAlertComm.findViewById<RadioGroup>(R.id.warning_radio).setOnCheckedChangeListener { _, id ->
                warningParams.put("warning", viewAlertComm.findViewById<RadioButton>(id).tag.toString())
            }

            viewAlertComm.findViewById<Button>(R.id.bt_comments_send_comment_warning)
                .setOnClickListener {
                    warningParams.put("comment", viewAlertComm.findViewById<TextInputEditText>(R.id.warning_edit_comment).text.toString())
                }

            // Created before the close listener is set because that listener needs the dialog
            // instance to cancel.
            val alertCommentDialogCreate = alertCommentDialog.create()

            viewAlertComm.findViewById<ImageView>(R.id.close_comment_warning)
                .setOnClickListener {
                    alertCommentDialogCreate.cancel()
                }
            alertCommentDialogCreate.show()
        }
    }

    /**
     * Works on whatever view holds focus; with no focused view a null token is passed.
     */
    private fun hideKeyboard(activity: Activity) {
        val currentFocus = activity.currentFocus
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Прячем клавиатуру с переданной вьюшки
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Has an effect only when the input was focused first, which every caller does before calling
     * it.
     */
    private fun showKeyboard(activity: Activity) {
        val currentFocus = activity.currentFocus
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        imm.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_comments, container, false)
    }

    /**
     * Shows a string resource as a long toast placed at the top of the screen.
     */
    private fun showResourceToast(resource: Int){
        val toast = Toast.makeText(context, resource, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.TOP, 0, 0)
        toast.show()
    }
    private fun showToast(text: String) {
        val toast = Toast.makeText(context, text, Toast.LENGTH_LONG)
        toast.setGravity(Gravity.TOP, 0, 0)
        toast.show()
    }
    /**
     * Requests the page given by page, pageSize and sort; the callback appends the results in
     * order, so calls for a new sort must follow a clear of comments.
     */
    private fun loadComments(){
        val callbackCom = { loadedComments: List<Any>, count: Int ->
            activity?.runOnUiThread {
                commentsCount = count
                // Size before appending is the first new position. Example: 10 rows shown and 10
                // loaded gives an insert at position 10 for 10 items.
                val listSize = comments.size
                comments.addAll(loadedComments)
                // The view may be gone when the page arrives, so every lookup is nullable and then
                // does nothing.
                view?.findViewById<RecyclerView>(R.id.comments_fragment_recycler)
                    ?.adapter?.notifyItemRangeInserted(listSize, loadedComments.size)
                view?.findViewById<ProgressBar>(R.id.progress_bar_comments)?.visibility = View.INVISIBLE
                view?.findViewById<TextView>(R.id.comments_all_count)?.text = commentsCount.toString()
            }
        }

        fetchComments(newsId, projectName, newsType, page, pageSize, sort, apiManager, callbackCom)
        // Shows commentsCount as held when this line runs; the callback sets the label again with
        // the count that came with the page.
        requireView().findViewById<TextView>(R.id.comments_all_count).text =
            commentsCount.toString()
    }
}
