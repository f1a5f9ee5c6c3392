/*
 * Lets the user pick one interval (day, week, month, year or all) from a radio group. The current
 * interval comes from the navigation arguments, and the matching radio button is checked once the
 * view exists. After that, the apply and close buttons are wired up. The binding is inflated
 * lazily and returned from onCreateView, so onViewCreated works on that same instance.
 */
package kz.lorvenia.tengrinewskotlin.ui.common.period

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import app.di.viewmodel.MultiClickListener
import app.ui.base.BaseFragment
import app.ui.binding.SelectPeriodBinding
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import app.selectperiod.SelectPeriodBottomFragmentArgs

class SelectPeriodBottomFragment : BaseFragment() {

    val binding by lazy { SelectPeriodBinding.inflate(layoutInflater) }
    private val args by navArgs<SelectPeriodBottomFragmentArgs>()
    /**
     * Resolved on first use, which is in onViewCreated, after the fragment's navigation arguments
     * are attached.
     */
    private val interval: IntervalType? by lazy { args.selectedPeriod }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding
        // A missing interval argument (null) falls back to the week button, so one option is
        // always checked.
        val selected = when (interval) {
            IntervalType.DAY -> binding.dayRadio
            IntervalType.WEEK -> binding.weekRadio
            IntervalType.MONTH -> binding.monthRadio
            IntervalType.YEAR -> binding.yearRadio
            IntervalType.ALL -> binding.allRadio
            null -> binding.weekRadio
        }
        // Checks by view id, so each button needs a distinct id within radioGroup.
        binding.radioGroup.check(selected.id)
        binding.applyButton.setOnClickListener(MultiClickListener(binding, 11, this))
        binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns the lazily inflated root. The inflater parameter goes unused because the binding
        // inflates with the fragment's own layoutInflater, and the view is not attached to
        // container here.
        return binding.root
    }
}
