package news.page

import androidx.lifecycle.U_2
import flows.FlowOperators
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel
import paging.PagingCache

class PrepareTokenRequest(
    private val projectType: ProjectType?,
    private val language: Language?,
    private val fragment: NewsPageFragment
) {
    /**
     * Returns at once when no project type was given, so no feed is loaded. Otherwise it suspends
     * while the cached feed flow is collected.
     */
    suspend operator fun invoke() {
        val type = projectType ?: return
        val sessionViewModel = fragment.sessionLazy.value as SettingsViewModel
        val request = TokenModel(fragment.viewModel.userToken)
        val resultFlow = PagingCache.cachedIn(
            sessionViewModel.repository.loadNews(type, language, token = request),
            U_2.i(sessionViewModel)
        )
        FlowOperators.collect(resultFlow, NewsStateCollector(fragment)::collect)
    }
}
