/*
 * Three news layouts, each with an integer value (0, 1 and 2 in declaration order, equal to the
 * ordinal) and a layout string; getValue and getStr return them, and getEntries lists all
 * constants.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NewsColumnType {
    BIG(0, "big_picture"),
    NORMAL(1, "little_picture"),
    TEXT(2, "without_picture");
    private final int value;
    private final String str;

    NewsColumnType(int value, String str) {
        this.value = value;
        this.str = str;
    }

    private static final EnumEntries<NewsColumnType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final int getValue() {
        return this.value;
    }

    public final String getStr() {
        return this.str;
    }

    public static EnumEntries<NewsColumnType> getEntries() {
        return $ENTRIES;
    }
}
