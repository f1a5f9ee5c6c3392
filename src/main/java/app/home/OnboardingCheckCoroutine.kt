package app.home

import app.flow.Coroutines
import app.flow.FlowValue
import app.news.data.SaveFirstTimeAction
import kotlinx.coroutines.withContext
import kz.lorvenia.tengrinewskotlin.data.enums.OnboardingType

class OnboardingCheckCoroutine(
    private var repository: FlowValue<*>,
    private var viewModel: HomeViewModel
) {
    suspend fun invokeSuspend(value: OnboardingType) {
        // Work runs only while repository is active, and it is cancelled on every path, so this
        // acts once.
        if (Coroutines.isActive(repository)) {
            // Types other than Passed go to the event channel; Passed publishes true for rate-app,
            // then saves the first-time action on the repository's dispatcher.
            if (value != OnboardingType.Passed) {
                val channel = viewModel.eventChannel
                channel.publish(value)
            }

            else {
                val flow = viewModel.rateAppChannel
                flow.publish(true)

                val local = viewModel.repository

                val firstTimeAction = SaveFirstTimeAction(2, null)
                withContext(local.dispatcher, firstTimeAction)
            }
        }
        Coroutines.cancel(repository)
    }
}
