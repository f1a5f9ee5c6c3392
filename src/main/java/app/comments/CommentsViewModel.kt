package app.comments

import android.util.DisplayMetrics
import androidx.lifecycle.B_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.news.data.CommentRequestFactory
import app.news.data.ConfigHolderPair
import app.news.data.SettingsRepository
import app.news.data.UserDataViewModel
import com.google.android.gms.internal.measurement.k1_2
import k5.D_2
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType
import kz.lorvenia.tengrinewskotlin.data.enums.RateType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.data.model.StatisticRequest
import kz.lorvenia.tengrinewskotlin.data.model.comment.Comment
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentRequest
import n5.Y_2
import n5.f0_2
import v0.G_2
import v0.L0
import v0.M0_2
import v0.N0_2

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

    init {
        k1_2.b(this, userDataViewModel.userDataFlow, AvatarViewHolder(this, null))
    }

    val commentsChannel = f0_2.b(1, 6, null)
    val commentsFlow = Y_2(commentsChannel)

    val ratesChannel = f0_2.b(1, 6, null)
    val ratesFlow = Y_2(ratesChannel)

    val commentsLiveData = B_2<Any?>()
    val ratesLiveData = B_2<RateEvent?>()

    fun rateComment(
        comment: Comment,
        rateType: String,
        position: Int,
        userToken: String,
        objectId: Int,
        objectType: String?,
        index: Int? = null,
    ) {
        // The rating is updated on screen first. previousRating is kept so a failed request can
        // restore it.
        val previousRating = comment.rating
        var newRating = comment.rating
        val previousRateType = comment.currentRateType
        val newRateType: RateType
        // Repeating the same vote withdraws it (±1). Switching to the opposite vote swings by 2.
        // For example, a rating of 5 with UP becomes 3 after DOWN.
        if (rateType == RateType.UP.type) {
            when (previousRateType) {
                RateType.UP -> {
                    newRating--
                    newRateType = RateType.EMPTY
                }

                RateType.DOWN -> {
                    // This removes the down vote and adds the up vote, so 5 becomes 7.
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
            // An unrecognised rateType leaves the rating unchanged and marks no vote.
            newRateType = RateType.EMPTY
        }

        this.ratesLiveData.f(CommentRated(newRateType, newRating, position, index))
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
        val request = RateCommentRequest(objectId, i, objectType, rateTypeOfRequest.type, userToken)
        viewModelScope.launch {
            // Language is passed as null. previousRating, not newRating, is the value restored on
            // failure.
            RateCommentAction(this@CommentsViewModel, request, null, previousRating, position, index).run()
        }
    }

    fun loadMyComments(
        commentType: MyCommentType,
        token: String,
        intervalType: IntervalType?,
        language: Language?,
    ): Y_2<N0_2> {
        this.commentType = commentType
        // The timestamp is written in a separate coroutine and is not awaited before paging
        // starts.
        viewModelScope.launch(D_2.b) { TimestampAction(this@CommentsViewModel).run() }
        val dt = this.commentType
        // Every call builds a new pager from the current token, type, interval and language.
        val pager = v0.j0_2(
            L0(
                CommentRequestFactory(
                    configService = this.service,
                    token = token,
                    myCommentType = dt,
                    intervalType = intervalType,
                    language = language,
                ),
                null
            ),
            null,
            M0_2(8, 62)
        )
        return G_2.c(pager.f, viewModelScope)
    }

    fun sendStatistic(
        news: MainNewsModel?,
        language: Language?,
        userToken: String,
        rating: Int,
        metrics: DisplayMetrics,
    ) {
        // Screen size in density-independent units. For example, 2400 px at density 3.0 gives 800.
        val height = (metrics.heightPixels / metrics.density).roundToInt()
        val width = (metrics.widthPixels / metrics.density).roundToInt()
        // res carries the height and t the width. toString on a null value yields the text "null",
        // not an empty field.
        val request = StatisticRequest(
            action = "commentlike",
            rating = rating,
            res = height,
            api = "https://api.example/api2/",
            pushProvider = "android",
            lang = language?.langStats.toString(),
            title = news?.title.toString(),
            newsType = news?.type.toString(),
            newsLink = news?.link.toString(),
            userToken = userToken,
            t = width
        )
        // Sent in its own coroutine, and nothing waits for or checks the outcome.
        viewModelScope.launch(D_2.b) { StatisticAction(this@CommentsViewModel, request).run() }
    }
}
