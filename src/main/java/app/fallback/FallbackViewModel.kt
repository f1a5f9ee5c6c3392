package app.fallback

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.di.viewmodel.ViewModelInitializer
import app.feed.TokenRepository
import app.news.data.ViewModelDeps
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapLatest

/**
 * State of the notifications screen: the signed-in user's notifications, paged.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class FallbackViewModel(val deps: ViewModelDeps) : ViewModel() {
    // Set by pull-to-refresh: while true only the spinner follows loading.
    var isRefreshing = false

    // A new token (login, logout) starts a new list.
    val notifications = deps.settings.tokenFlow.flatMapLatest { token: String ->
        Pager(PagingConfig(pageSize = 15)) { ViewModelInitializer(deps, 6, token).invoke() as TokenRepository }.flow
    }.cachedIn(viewModelScope)
}
