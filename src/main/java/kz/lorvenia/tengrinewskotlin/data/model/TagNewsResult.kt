/*
 * Pairs a flow of the nullable tag with a paged flow of its news.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

data class TagNewsResult(val tagFlow: Flow<Tag?>,
                         val pagingData: Flow<PagingData<MainNewsModel>>)
