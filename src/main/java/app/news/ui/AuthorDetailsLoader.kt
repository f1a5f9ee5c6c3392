package app.news.ui

import androidx.lifecycle.viewModelScope
import app.home.HomeViewModel
import app.news.data.MainNewsSourceProvider
import k5.v_2
import kz.lorvenia.tengrinewskotlin.ui.common.author.AuthorDetailsFragment
import n5.f0_2
import v0.G_2
import v0.L0
import v0.M0_2
import v0.j0_2

/**
 * Builds a pager from the page number in HomeViewModel and feeds its output to the fragment's
 * adapter.
 */
class AuthorDetailsLoader(private val fragment: AuthorDetailsFragment) : suspend (v_2) -> Unit {
    override suspend fun invoke(scope: v_2) {
        // Both casts throw if the lazily held values have other types.
        val vm = fragment.viewModel.value as ProfileViewModel2
        val pageNumber = (fragment.args.value as HomeViewModel).pageNumber
        val repository = vm.repository
        val config = M0_2(8)
        val sourceProvider = MainNewsSourceProvider(repository, pageNumber)
        val pager = j0_2(L0(sourceProvider, null), null, config)
        // The view model's scope is passed here, not the fragment's.
        val cachedIn = G_2.c(pager.f, vm.viewModelScope)
        f0_2.h(cachedIn, AuthorDetailsResultCollector(fragment))
    }
}
