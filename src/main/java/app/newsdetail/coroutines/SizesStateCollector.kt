/*
 * Acts as a collector of SizeTypes values, and each collected value updates the radio group of the
 * sizes sheet.
 */
package app.newsdetail.coroutines

import kz.lorvenia.tengrinewskotlin.data.enums.SizeTypes
import kz.lorvenia.tengrinewskotlin.ui.common.news_page.SizesBottomFragment

/**
 * Checks the radio button of the stored news size.
 */
class SizesStateCollector(private val fragment: SizesBottomFragment) : suspend (SizeTypes) -> Unit {
    override suspend fun invoke(value: SizeTypes) {
        val binding = fragment.binding
        // The when has no else branch, so a new SizeTypes value must get a button here before it
        // compiles; Big maps to the first button and Small to the third.
        binding.radioGroup.check(
            when (value) {
                SizeTypes.Big -> binding.firstRadio.id
                SizeTypes.Normal -> binding.secondRadio.id
                SizeTypes.Small -> binding.thirdRadio.id
            }
        )
    }
}
