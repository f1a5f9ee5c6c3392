package app.handlers

import androidx.navigation.fragment.findNavController
import app.evrirel.EvriRelFragment
import kz.lorvenia.tengrinewskotlin.R
import kz.lorvenia.tengrinewskotlin.data.model.MainNewsModel

/**
 * Click on a row of the top discussions list (kind 1): the news becomes the shared main news and
 * its page opens, for a tap on the row (target 0) as well as on its comment count (target 1).
 */
class ItemClickHandler(private val kind: Int, private val fragment: EvriRelFragment) {
    fun onClick(item: MainNewsModel?, target: Int) {
        if (item == null) return
        fragment.userSettings.mainNews = item
        fragment.findNavController().navigate(R.id.newsDetailsFragment)
    }
}
