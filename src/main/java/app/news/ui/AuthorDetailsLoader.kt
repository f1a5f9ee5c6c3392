package app.news.ui

import androidx.lifecycle.viewModelScope
import app.home.HomeViewModel
import app.news.data.MainNewsSourceProvider
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.common.author.AuthorDetailsFragment

/**
 * Builds a pager from the item id in HomeViewModel and feeds its output to the fragment's
 * adapter.
 */
class AuthorDetailsLoader(private val fragment: AuthorDetailsFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both casts throw if the view models have other types.
        val vm = fragment.viewModel
        val pageNumber = fragment.homeViewModel.itemId
        val repository = vm.repository
        val config = PagingConfig(8)
        val sourceProvider = MainNewsSourceProvider(repository, pageNumber)
        @Suppress("UNCHECKED_CAST")
        val pager = Pager(config, null) { sourceProvider.invoke() as PagingSource<Int, MainNewsModel> }
        // The view model's scope is passed here, not the fragment's.
        val cachedIn = pager.flow.cachedIn(vm.viewModelScope)
        cachedIn.collect { AuthorDetailsResultCollector(fragment)(it) }
    }
}
