/*
 * Loads the paged news for a project type and language, using the view model's search query as the
 * token. The flow is cached in the session view model's scope, and each emission is passed to the
 * adapter.
 */
package news.page

import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.collectLatest
import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType
import kz.lorvenia.tengrinewskotlin.data.model.Language
import kz.lorvenia.tengrinewskotlin.data.model.TokenModel

class PrepareTokenRequest(
    private val projectType: ProjectType?,
    private val language: Language?,
    private val fragment: NewsPageFragment
) {
    suspend operator fun invoke() {
        // With no project type, nothing is loaded.
        val type = projectType ?: return
        val sessionViewModel = fragment.sessionLazy.value as SettingsViewModel
        val request = TokenModel(fragment.viewModel.searchQuery)
        val resultFlow = sessionViewModel.repository.getNewsFlow(type, language, token = request)
            .cachedIn(sessionViewModel.viewModelScope)
        // collectLatest cancels a submit still in progress when newer paging data arrives.
        resultFlow.collectLatest(NewsStateCollector(fragment)::collect)
    }
}
