package app.newsdetail.coroutines

import androidx.lifecycle.viewModelScope
import app.core.NetworkResult
import app.core.ResultStatus
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.model.comment.RateCommentRequest

// Reports an error instead of sending the rating again for an already rated comment
suspend fun rateCommentGuard(
    previousId: String,
    alreadyRatedId: String,
    viewModel: MediaViewModel,
    request: RateCommentRequest
) {
    when (previousId) {
        // When the ids match, no request is sent. It publishes the same ERROR "alreadyRated"
        // result that RatingResultHandler checks for.
        alreadyRatedId -> viewModel.rateCommentLiveData.value = NetworkResult(ResultStatus.ERROR, null, "alreadyRated", null)
        else -> viewModel.viewModelScope.launch { rateComment(viewModel, request) }
    }
}
