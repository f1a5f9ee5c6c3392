/*
 * Derives a locale, display names, an enum type and site-specific strings from a language code,
 * each computed lazily once per instance. Codes kk and en get their own values; any other code
 * falls back to the Russian set.
 */
package kz.lorvenia.tengrinewskotlin.data.model

import java.util.Locale
import kz.lorvenia.tengrinewskotlin.data.enums.LanguageType

data class Language(
    val code: String = DEFAULT
) {
    companion object {
        const val DEFAULT = "ru"
    }

    val locale: Locale by lazy { Locale(code) }
    /**
     * For ru the raw code is kept, since displayName depends on the device's default locale.
     */
    val name: String by lazy { if (code == "ru") code else locale.displayName }
    val languageType: LanguageType by lazy {
        when (code) {
            "kk" -> LanguageType.KAZAKH
            "en" -> LanguageType.ENGLISH
            else -> LanguageType.RUSSIAN
        }
    }
    val langStats: String by lazy {
        if (code == "kk") "kaz" else "ru"
    }
    val urlLanguage: String by lazy {
        when (code) {
            "kk" -> "kaz."
            "en" -> "en."
            else -> ""
        }
    }
    val baseUrl: String by lazy {
        when (code) {
            "kk" -> "https://kaz.news.example"
            "en" -> "https://en.news.example"
            else -> "https://news.example"
        }
    }
    val projectLang: String by lazy {
        when (code) {
            "kk" -> "ralravia_kk"
            "en" -> "ralravia_en"
            else -> "ralravia_ru"
        }
    }
    val nameLocalized: String by lazy {
        when (code) {
            // Russian gets an empty label; other codes name the language in itself, such as en
            // giving English.
            DEFAULT -> ""
            else -> locale.getDisplayLanguage(locale)
        }
    }
}
