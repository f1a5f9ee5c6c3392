package app.news.observers

import android.view.LayoutInflater
import kz.lorvenia.tengrinewskotlin.databinding.FragmentNewsShimmerBinding
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.saved.HistoryNewsFragment
import news.ui.MainNewsAdapter

/**
 * Returns a value chosen by index; any index outside 0 to 4 returns the fragment itself.
 */
class HistoryNewsIndexedLambda(
    private val index: Int,
    private val fragment: HistoryNewsFragment
) : () -> Any? {

    // The index selects which of the fragment's lambdas this instance stands for.
    override fun invoke(): Any? {
        return when (index) {
            0 -> fragment.adapterNews.B()

            // Indices 0 and 1 give the same result.
            1 -> fragment.adapterNews.B()

            2 -> fragment.O()

            // The adapter gets a null listener when the parent is not a HomeFragment.
            3 -> MainNewsAdapter((fragment.parentFragment as? HomeFragment)?.newsItemListener)

            // The binding's static inflate method is looked up under its shrunk name.
            4 -> FragmentNewsShimmerBinding::class.java
                .getMethod("a", LayoutInflater::class.java)
                .invoke(null, fragment.layoutInflater) as FragmentNewsShimmerBinding

            else -> fragment
        }
    }

}
