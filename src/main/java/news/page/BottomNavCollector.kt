package news.page

import kz.lorvenia.tengrinewskotlin.data.enums.PageType
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import kz.lorvenia.tengrinewskotlin.data.model.Language

/**
 * Loads the page's news for each language received; a new language replaces the running load.
 */
class BottomNavCollector(private val fragment: NewsPageFragment) : suspend (Language) -> Unit {
    override suspend fun invoke(language: Language) {
        PrepareTokenRequest(projectTypeOf(fragment.pageType), language, fragment)()
    }

    // The endpoint of each section; pages without a news list of their own have none
    private fun projectTypeOf(pageType: PageType): ProjectType? =
        when (pageType) {
            PageType.News -> ProjectType.NEWS
            PageType.Life -> ProjectType.LIFE
            PageType.Sport -> ProjectType.SPORT
            PageType.Travel -> ProjectType.TRAVEL
            PageType.Auto -> ProjectType.AUTO
            PageType.Guide -> ProjectType.GUIDE
            PageType.Education -> ProjectType.EDU
            PageType.MyFeed -> ProjectType.MY_FEED
            PageType.Popular -> ProjectType.POPULAR
            PageType.Articles -> ProjectType.ARTICLES
            else -> null
        }
}
