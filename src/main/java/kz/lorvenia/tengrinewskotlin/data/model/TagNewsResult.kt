package kz.lorvenia.tengrinewskotlin.data.model

import androidx.paging.PagingData
import n5.l_2

/**
 * Keeps the tag and its paged news list as two separate streams.
 */
data class TagNewsResult(val tagFlow: l_2<Resource<Tag>>,
                         val pagingData: l_2<PagingData<MainNewsModel>>)
