package kz.lorvenia.tengrinewskotlin.data.model.comment

import n5.l_2

/**
 * Both fields use a star projection, so callers must cast before reading elements.
 */
data class UserDetailsComments(
    val userDataFlow: l_2<*>,
    val pagingData: l_2<*>
)
