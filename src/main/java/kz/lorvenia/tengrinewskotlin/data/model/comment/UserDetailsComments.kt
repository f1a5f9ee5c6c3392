/*
 * Pairs two flows of unspecified element type, one for user data and one for paged data.
 */
package kz.lorvenia.tengrinewskotlin.data.model.comment

import kotlinx.coroutines.flow.Flow

data class UserDetailsComments(
    val userDataFlow: Flow<*>,
    val pagingData: Flow<*>
)
