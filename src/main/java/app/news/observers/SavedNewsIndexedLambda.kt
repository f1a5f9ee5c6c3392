package app.news.observers

import android.view.LayoutInflater
import app.ui.binding.NewsListBinding
import kz.lorvenia.tengrinewskotlin.ui.home.HomeFragment
import kz.lorvenia.tengrinewskotlin.ui.menu_container.profile.saved.SavedNewsFragment
import news.ui.MainNewsAdapter

/**
 * Returns a value chosen by index; any index outside 0 to 4 returns the fragment itself.
 */
class SavedNewsIndexedLambda(
    private val index: Int,
    private val fragment: SavedNewsFragment
) : () -> Any? {

    // The index selects which of the fragment's lambdas this instance stands for.
    override fun invoke(): Any? {
        return when (index) {
            0 -> fragment.adapterNews.retry()

            // Indices 0 and 1 give the same result.
            1 -> fragment.adapterNews.retry()

            2 -> fragment.requireActivity()

            // The adapter gets a null listener when the parent is not a HomeFragment.
            3 -> MainNewsAdapter((fragment.parentFragment as? HomeFragment)?.viewPager)

            // The binding's static inflate method is looked up by its name.
            4 -> NewsListBinding::class.java
                .getMethod("inflate", LayoutInflater::class.java)
                .invoke(null, fragment.layoutInflater) as NewsListBinding

            else -> fragment
        }
    }

}
