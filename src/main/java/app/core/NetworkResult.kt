package app.core

import kz.lorvenia.tengrinewskotlin.data.enums.ErrorType

/**
 * data has no type of its own, so readers must cast it according to status.
 */
data class NetworkResult(
    val status: ResultStatus,
    val data: Any?,
    val message: String?,
    val errorType: ErrorType?
)
