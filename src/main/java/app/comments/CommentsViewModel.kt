/*
 * Holds the comment screen's state: paged lists of the user's comments, optimistic voting on
 * comments and statistics events. The init block keeps userId in step with the user flow.
 * rateComment shows the new rating at once through ratesLiveData, then RateCommentAction confirms
 * the vote or posts a CanceledRate to undo it. loadMyComments records the comment type, writes the
 * request timestamp in the background and returns a cached pager flow. sendStatistic and the
 * action classes all reach the network through service.config.
 */
package app.comments

import android.util.DisplayMetrics
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.news.data.CommentRequestFactory
import app.news.data.ConfigHolderPair
import app.news.data.SettingsRepository
import app.news.data.UserDataViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import app.core.collectInViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.StatisticRequest
import kz.lorvenia.tengrinewskotlin.data.model.UserDataModel
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentRequest

class CommentsViewModel(
    val repository: SettingsRepository,
    val service: ConfigHolderPair,
    userDataViewModel: UserDataViewModel,
) : ViewModel() {

    var lastToken: String = ""
    var lastQuery: String = ""
    var isLoading: Boolean = false
    var loadState: Int = 0
    var hasMore: Boolean = false
    var commentType: MyCommentType = MyCommentType.MY_COMMENTS
    // Set by ProfileFragment2 from its "is_profile" argument.
    var useMyComments: Boolean = false
    var isRefreshing: Boolean = false
    // The signed-in user's id, sent with every new comment.
    var userId: String = ""

    init {
        // A null user or a null id leaves userId as an empty string.
        collectInViewModel(this, userDataViewModel.userFlow) { user: UserDataModel? -> userId = user?.id?.toString() ?: "" }
    }

    // The user whose comments are shown and that user's comment pages
    val commentsChannel = MutableSharedFlow<UserDataModel?>(replay = 1)
    val commentsFlow = commentsChannel.asSharedFlow()

    /**
     * replay = 1 makes a new collector receive the latest PagingData at once.
     */
    val ratesChannel = MutableSharedFlow<PagingData<Comment>>(replay = 1)
    val ratesFlow = ratesChannel.asSharedFlow()

    /**
     * AddCommentAction posts the add-comment result here.
     */
    val commentsLiveData = MutableLiveData<Any?>()
    /**
     * Gets a CommentRated as soon as a vote is made, and a CanceledRate from RateCommentAction if
     * the server rejects the vote or returns no rating.
     */
    val ratesLiveData = MutableLiveData<RateEvent>()

    /**
     * Toggles the user's vote and works out the rating shown. Example with rating 10: UP after UP
     * gives 9 and EMPTY, UP after DOWN gives 12 and UP, and UP with no earlier vote gives 11. Down
     * votes mirror this. Any rateType other than up or down keeps the rating and sets EMPTY.
     */
    fun rateComment(
        comment: Comment,
        rateType: String,
        position: Int,
        userToken: String,
        objectId: Int,
        objectType: String?,
        index: Int? = null,
    ) {
        val previousRating = comment.rating
        var newRating = comment.rating
        val previousRateType = comment.getRateType()
        val newRateType: RateType
        if (rateType == RateType.UP.type) {
            when (previousRateType) {
                RateType.UP -> {
                    newRating--
                    newRateType = RateType.EMPTY
                }

                RateType.DOWN -> {
                    newRating += 2
                    newRateType = RateType.UP
                }

                else -> {
                    newRating++
                    newRateType = RateType.UP
                }
            }
        } else if (rateType == RateType.DOWN.type) {
            when (previousRateType) {
                RateType.UP -> {
                    newRating -= 2
                    newRateType = RateType.DOWN
                }

                RateType.DOWN -> {
                    newRating++
                    newRateType = RateType.EMPTY
                }

                else -> {
                    newRating--
                    newRateType = RateType.DOWN
                }
            }
        } else {
            newRateType = RateType.EMPTY
        }

        // Published before the request so the list updates at once. Setting value directly needs
        // the main thread.
        this.ratesLiveData.value = CommentRated(newRateType, newRating, position, index)
        // Withdrawing a vote is sent as the opposite vote
        val rateTypeOfRequest = if (newRateType == RateType.EMPTY && previousRateType == RateType.UP) {
            RateType.DOWN
        } else if (newRateType == RateType.EMPTY && previousRateType == RateType.DOWN) {
            RateType.UP
        } else {
            newRateType
        }
        // A missing or non-numeric comment id is sent as 0.
        val i = comment.id?.toIntOrNull() ?: 0
        val request = RateCommentRequest(objectId, i, objectType.toString(), rateTypeOfRequest.type, userToken)
        viewModelScope.launch {
            // Passes the rating from before the vote, so a failed request can restore it. No
            // language is passed.
            RateCommentAction(this@CommentsViewModel, request, null, previousRating, position, index).run()
        }
    }

    /**
     * A vote on a comment of the user's own lists: the comment carries its news, and the vote is
     * sent under the signed-in user's id.
     */
    fun rateComment(comment: Comment, rateType: String, position: Int) =
        rateComment(comment, rateType, position, userId, comment.newsId, comment.newsType)

    fun loadMyComments(
        commentType: MyCommentType,
        token: String,
        intervalType: IntervalType?,
        language: Language?,
    ): Flow<PagingData<Comment>> {
        // Stored on the view model before the factory reads it back.
        this.commentType = commentType
        viewModelScope.launch(Dispatchers.IO) { TimestampAction(this@CommentsViewModel).run() }
        val dt = this.commentType
        val factory = CommentRequestFactory(this.service, token, dt, intervalType, language)
        @Suppress("UNCHECKED_CAST")
        val pager = Pager(PagingConfig(pageSize = 8), null) { factory.invoke() as PagingSource<Int, Comment> }
        // cachedIn keeps the loaded pages for the view model's lifetime, so collecting again does
        // not reload them.
        return pager.flow.cachedIn(viewModelScope)
    }

    fun sendStatistic(
        news: MainNewsModel?,
        language: Language?,
        userToken: String,
        rating: Int,
        metrics: DisplayMetrics,
    ) {
        // Converts pixels to density-independent units, e.g. 2400 px at density 3.0 gives 800.
        val height = (metrics.heightPixels / metrics.density).roundToInt()
        val width = (metrics.widthPixels / metrics.density).roundToInt()
        // toString on a null value yields the text "null", not an empty field.
        val request = StatisticRequest(
            event = "commentlike",
            event_id = rating,
            height = height,
            host = "https://api.example/api2/",
            openapp = "android",
            page_language = language?.langStats.toString(),
            page_title = news?.title.toString(),
            page_type = news?.type.toString(),
            page_url = news?.link.toString(),
            user_id = userToken,
            width = width
        )
        // Fire and forget: the caller does not wait for this call or read its result.
        viewModelScope.launch(Dispatchers.IO) { StatisticAction(this@CommentsViewModel, request).run() }
    }
}
