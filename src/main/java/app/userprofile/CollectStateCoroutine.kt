/*
 * Hands a page stream to the fragment's adapter through suspending submitData; the unchecked cast
 * requires that adapter to be a PagingDataAdapter.
 */
package app.userprofile

import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import kz.lorvenia.tengrinewskotlin.ui.common.user_profile.UserProfileFragment

suspend fun collectState(fragment: UserProfileFragment, pagingData: PagingData<Any>) {
    @Suppress("UNCHECKED_CAST")
    val adapter = fragment.adapter as PagingDataAdapter<Any, *>
    adapter.submitData(pagingData)
}
