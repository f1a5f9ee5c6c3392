package app.home2

import androidx.lifecycle.ViewModel
import app.news.data.SettingsRepository
import app.news.data.UserDataViewModel
import app.push.NotificationHelper
import kz.lorvenia.tengrinewskotlin.data.enums.PageType

/**
 * The home screen: its section pages in tab order and the page shown.
 */
class Home2ViewModel(
    val userData: UserDataViewModel,
    val settings: SettingsRepository,
    val localNotifications: NotificationHelper
) : ViewModel() {

    // Sections in tab order; each has its own news page
    val pages: ArrayList<PageType> = arrayListOf(
        PageType.News,
        PageType.Life,
        PageType.Sport,
        PageType.Travel,
        PageType.Auto,
        PageType.Guide,
        PageType.Education
    )

    // Page shown, for the status bar colour
    var pageType: PageType? = null

    // Emits when the user's data changes, so the pages are bound again
    val updateFlow = userData.userFlow
}
