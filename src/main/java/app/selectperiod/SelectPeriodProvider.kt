package app.selectperiod

import app.ui.binding.SelectPeriodBinding
import kotlin.jvm.internal.Lambda
import kz.lorvenia.tengrinewskotlin.ui.common.period.SelectPeriodBottomFragment

class SelectPeriodProvider<out T>(@JvmField val fragment: SelectPeriodBottomFragment, @JvmField val selector: Int) : Lambda<T>(0), () -> T {

    override fun invoke(): T {
        @Suppress("UNCHECKED_CAST")
        return when(selector) {
            // selector picks the result: 0 gives the selected period from the arguments, 1 a
            // newly inflated binding, anything else the fragment's arguments, which must be
            // non-null or this throws.
            0 -> SelectPeriodBottomFragmentArgs.fromBundle(fragment.requireArguments()).selectedPeriod as T
            1 -> {
                SelectPeriodBinding.inflate(fragment.layoutInflater) as T
            }
            else -> (fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")) as T
        }
    }
}
