package app.news.data

import androidx.paging.PagingData
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

/** The paged news of getNewsFlow, each page filtered to news ids not seen before (SwitchingFlowZ 0). */
typealias NewsFlow = SwitchingFlowZ<PagingData<MainNewsModel>>
