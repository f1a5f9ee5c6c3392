/*
 * Forwards each PagingData it receives to the fragment's adapter through submitData, so a
 * coroutine collecting a paging flow with it suspends inside submitData.
 */
package app.ui

import kz.lorvenia.tengrinewskotlin.ui.menu_container.spec_projects.SpecProjectsFragment
import androidx.paging.PagingData
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

class SpecProjectsLoadCoroutine(@JvmField val fragment: SpecProjectsFragment) : suspend (PagingData<MainNewsModel>) -> Unit {
    override suspend fun invoke(pagingData: PagingData<MainNewsModel>) {
        fragment.adapter.submitData(pagingData)
    }
}
