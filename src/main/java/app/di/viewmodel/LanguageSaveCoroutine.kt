package app.di.viewmodel

import kz.lorvenia.tengrinewskotlin.data.model.Language

class LanguageSaveCoroutine(val viewModel: ProfileEditViewModel) : suspend (Language?) -> Unit {
    /**
     * A null language still emits, so collectors always receive a value.
     */
    override suspend fun invoke(language: Language?) {
        // Without a language a default one is emitted
        viewModel.languageFlow.emit(language ?: Language())
    }
}
