package app.selectperiod

import android.view.LayoutInflater
import app.ui.binding.SelectPeriodBinding
import function.ForYouLazyFunction
import kotlin.jvm.internal.Lambda
import kz.lorvenia.tengrinewskotlin.ui.common.period.SelectPeriodBottomFragment

class SelectPeriodProvider<out T>(@JvmField val fragment: SelectPeriodBottomFragment, @JvmField val selector: Int) : Lambda<T>(0), ForYouLazyFunction<T> {

    override fun invoke(): T {
        @Suppress("UNCHECKED_CAST")
        return when(selector) {
            // selector picks the result: 0 gives the selected period from the view model, 1 a
            // newly inflated binding, anything else the fragment's arguments, which must be
            // non-null or this throws.
            0 -> (fragment.viewModel.value as SelectPeriodBottomFragmentArgs).selectedPeriod as T
            1 -> {
                // The binding's inflate method is looked up by its name
                (SelectPeriodBinding::class.java.getMethod("a", LayoutInflater::class.java)
                    .invoke(null, fragment.layoutInflater)
                    ?: throw NullPointerException("null cannot be cast to non-null type kz.lorvenia.tengrinewskotlin.databinding.FragmentSelectPeriodBottomBinding")) as SelectPeriodBinding as T
            }
            else -> (fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")) as T
        }
    }
}
