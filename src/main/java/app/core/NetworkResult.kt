package app.core

import kz.lorvenia.tengrinewskotlin.data.enums.ErrorType

/**
 * data is typed by T, but raw readers must still cast it according to status.
 */
data class NetworkResult<T>(
    @JvmField val status: ResultStatus,
    @JvmField val data: T?,
    @JvmField val message: String?,
    @JvmField val errorType: ErrorType?
) {
    /** Declaration order is relied on: SUCCESS is ordinal 0, ERROR 1, LOADING 2. */
    enum class Status { SUCCESS, ERROR, LOADING }
}

/** The one result-status enum, also imported as app.core.ResultStatus and app.core.Status. */
typealias ResultStatus = NetworkResult.Status
typealias Status = NetworkResult.Status
