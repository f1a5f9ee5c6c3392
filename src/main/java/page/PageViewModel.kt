package page

import androidx.lifecycle.ViewModel
import kz.lorvenia.tengrinewskotlin.data.enums.PageType

/**
 * View model of one section page; Koin builds it with the page type passed as a parameter, or
 * without one.
 */
class PageViewModel(val pageType: PageType? = null) : ViewModel()
