package kz.lorvenia.tengrinewskotlin.ui.common.period

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import app.ui.binding.SelectPeriodBinding
import kz.lorvenia.tengrinewskotlin.data.enums.IntervalType
import app.selectperiod.SelectPeriodBottomFragmentArgs

class SelectPeriodBottomFragment : BaseFragment() {

    /**
     * Lazy so onCreateView and onViewCreated share one inflated binding, and onCreateView returns
     * its root.
     */
    val binding by lazy { SelectPeriodBinding.inflate(layoutInflater) }
    private val args by navArgs<SelectPeriodBottomFragmentArgs>()
    private val interval by lazy { args.interval }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding
        // A missing interval argument (null) falls back to the three-day button, so one option is
        // always checked.
        val selected = when (interval) {
            IntervalType.Day -> binding.dayButton
            IntervalType.ThreeDays -> binding.threeDaysButton
            IntervalType.Week -> binding.weekButton
            IntervalType.TwoWeeks -> binding.twoWeeksButton
            IntervalType.Month -> binding.monthButton
            null -> binding.threeDaysButton
        }
        // Checks by view id, so each button needs a distinct id within periodGroup.
        binding.periodGroup.check(selected.id)
        binding.applyButton.setOnClickListener { }
        binding.closeButton.setOnClickListener { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }
}
