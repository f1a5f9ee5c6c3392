package maincontainer

import kz.lorvenia.tengrinewskotlin.data.enums.OnboardingType
import kz.lorvenia.tengrinewskotlin.ui.common.onboarding.OnboardingDialogFragment
import kz.lorvenia.tengrinewskotlin.ui.main_container.MainContainerFragment

/**
 * Shows the onboarding stories for an onboarding type not yet passed, unless they are already up.
 */
class EventCollector(private val fragment: MainContainerFragment) : suspend (Any) -> Unit {
    override suspend fun invoke(event: Any) {
        if (event !is OnboardingType || event == OnboardingType.Passed) return
        // The event is replayed to a new view; once the onboarding is passed it is not shown again.
        if (fragment.viewModel.onboardingFlow.replayCache.lastOrNull() == true) return
        val fragmentManager = fragment.childFragmentManager
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            OnboardingDialogFragment().show(fragmentManager, TAG)
        }
    }

    private companion object {
        const val TAG = "onboarding"
    }
}
