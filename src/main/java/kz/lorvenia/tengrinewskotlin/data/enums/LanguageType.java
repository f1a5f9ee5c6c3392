package kz.lorvenia.tengrinewskotlin.data.enums;

import enumentries.EnumEntryList;

import com.bumptech.glide.f_2;

/**
 * Codes are ISO 639-1 two-letter codes, returned unchanged by getCode.
 */
public enum LanguageType {
    RUSSIAN("ru"),
    KAZAKH("kk"),
    ENGLISH("en");
    private final String code;

    LanguageType(String code) {
        this.code = code;
    }

    private static final EnumEntryList $ENTRIES = f_2.e(values());

    public final String getCode() {
        return this.code;
    }

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
