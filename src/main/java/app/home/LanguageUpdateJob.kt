/*
 * Stores the chosen language on the view model, then emits it to languageChannel.
 */
package app.home

import kz.lorvenia.tengrinewskotlin.data.model.Language

suspend fun HomeViewModel.updateLanguage(language: Language) {
    this.language = language
    languageChannel.emit(language)
}
