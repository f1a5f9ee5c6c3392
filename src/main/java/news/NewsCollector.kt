package news

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import app.ui.lambdas.NewsPagingCollector
import kotlinx.coroutines.flow.collectLatest
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import kz.lorvenia.tengrinewskotlin.ui.home.news.NewsFragment

/**
 * Loads the main news list in the language received and hands each page set to the fragment's
 * adapter; a new language replaces the running load.
 */
class NewsCollector(private val fragment: NewsFragment) : suspend (Language) -> Unit {
    override suspend fun invoke(language: Language) {
        val viewModel = fragment.announcementState
        viewModel.repository
            .getNewsFlow(ProjectType.NEWS, language, token = TokenModel(fragment.viewModel.searchQuery))
            .cachedIn(viewModel.viewModelScope)
            .collectLatest { NewsPagingCollector(fragment, it).submit() }
    }
}
