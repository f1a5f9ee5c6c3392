package app.news.ui

import k5.v_2
import kz.lorvenia.tengrinewskotlin.ui.common.author.TagNewsFragment
import n5.f0_2

/**
 * Collects the view model's existing newsFlow rather than building a new pager.
 */
class TagNewsLoader(private val fragment: TagNewsFragment) : suspend (v_2) -> Unit {
    override suspend fun invoke(scope: v_2) {
        val vm = fragment.viewModel.value as ProfileViewModel2
        f0_2.h(vm.newsFlow, TagNewsResultCollector(fragment))
    }
}
