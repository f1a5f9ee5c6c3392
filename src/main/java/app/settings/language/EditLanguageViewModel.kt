/*
 * Exposes the stored language as its code and writes a chosen code into the preferences DataStore
 * under the language key.
 */
package app.settings.language

import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.news.data.PreferenceKeys
import app.news.data.SettingsRepository
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kz.lorvenia.tengrinewskotlin.data.enums.LanguageType

/**
 * State of the language sheet: the stored language code and its change.
 */
class EditLanguageViewModel(val settings: SettingsRepository) : ViewModel() {
    val languages = settings.languageFlow.map { it.code }

    fun changeLanguage(code: String) {
        // The write runs in viewModelScope, so a write still pending when the view model is
        // cleared is cancelled.
        viewModelScope.launch { settings.dataStore.edit { it[PreferenceKeys.language] = code } }
    }

    fun changeLanguageToApply(type: LanguageType) = changeLanguage(type.code)
}
