package app.home

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.MutablePreferences
import app.news.data.SaveFirstTimeAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kz.lorvenia.tengrinewskotlin.data.enums.OnboardingType

class OnboardingCheckCoroutine(
    private var repository: CoroutineScope,
    private var viewModel: HomeViewModel
) {
    suspend fun invokeSuspend(value: OnboardingType) {
        // Work runs only while repository is active. delayedInit passes only the first stored
        // value, so this acts once.
        if (repository.isActive) {
            // Types other than Passed go to the event channel; Passed publishes true for
            // onboarding passed, then saves the first-time action.
            if (value != OnboardingType.Passed) {
                val channel = viewModel.eventChannel
                channel.emit(value)
            }

            else {
                val flow = viewModel.onboardingChannel
                flow.emit(true)

                val local = viewModel.repository

                val firstTimeAction = SaveFirstTimeAction(2, null)
                @Suppress("UNCHECKED_CAST")
                local.dataStore.edit(firstTimeAction as suspend (MutablePreferences) -> Unit)
            }
        }
    }
}
