/*
 * Three language constants, each holding its two-letter code; getCode returns that code, and
 * getEntries returns the constants in declaration order.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LanguageType {
    RUSSIAN("ru"),
    KAZAKH("kk"),
    ENGLISH("en");
    private final String code;

    LanguageType(String code) {
        this.code = code;
    }

    private static final EnumEntries<LanguageType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String getCode() {
        return this.code;
    }

    public static EnumEntries<LanguageType> getEntries() {
        return $ENTRIES;
    }
}
