package app.ui

import kz.lorvenia.tengrinewskotlin.ui.menu_container.spec_projects.SpecProjectsFragment
import v0.N0_2

class SpecProjectsLoadCoroutine(@JvmField val fragment: SpecProjectsFragment) : suspend (N0_2) -> Unit {
    override suspend fun invoke(pagingData: N0_2) {
        // Hands each paging data value straight to the fragment's adapter.
        fragment.adapter.C(pagingData)
    }
}
