package press.release.news

import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel
import kz.lorvenia.tengrinewskotlin.ui.menu_container.press_release.PressReleaseFragment
import v0.N0_2

class PressReleaseCollector(
    private val fragment: PressReleaseFragment
) : suspend (N0_2<MainNewsModel?>) -> Unit {
    /**
     * Every emitted value goes straight to the adapter, unfiltered.
     */
    override suspend fun invoke(value: N0_2<MainNewsModel?>) {
        fragment.adapter.C(value)
    }
}
