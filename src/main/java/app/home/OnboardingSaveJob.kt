package app.home

import androidx.datastore.preferences.core.edit
import app.news.data.PreferenceKeys
import kz.lorvenia.tengrinewskotlin.data.enums.OnboardingType

suspend fun HomeViewModel.saveOnboarding(type: OnboardingType) {
    // Passed goes to onboardingChannel; every other type goes to eventChannel.
    if (type != OnboardingType.Passed) {
        eventChannel.emit(type)
    } else {
        onboardingChannel.emit(true)
    }

    // Every type, Passed included, is stored as its number.
    repository.dataStore.edit { it[PreferenceKeys.lastPassedOnboarding] = type.number }
}
