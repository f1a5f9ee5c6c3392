package app.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first

suspend fun HomeViewModel.delayedInit(job: CoroutineScope) {
    // Waits 300 ms before collecting; if the scope is cancelled during the wait, collection never
    // starts.
    delay(300L)

    // Only the first stored onboarding type is acted on
    val onboardingType = repository.onboardingFlow.first()
    OnboardingCheckCoroutine(
        job,
        this@delayedInit
    ).invokeSuspend(onboardingType)
}
