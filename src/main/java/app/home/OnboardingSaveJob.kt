package app.home

import androidx.datastore.preferences.core.edit
import app.news.data.o_2
import kz.lorvenia.tengrinewskotlin.data.enums.OnboardingType

suspend fun HomeViewModel.saveOnboarding(type: OnboardingType) {
    // Passed goes to rateAppChannel; every other type goes to eventChannel.
    if (type != OnboardingType.Passed) {
        eventChannel.emit(type)
    } else {
        rateAppChannel.h(true)
    }

    // Every type, Passed included, is stored as its number.
    repository.dataStore.edit(o_2(type.getNumber(), null))
}
