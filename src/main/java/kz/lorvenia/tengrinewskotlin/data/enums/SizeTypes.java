/*
 * Three sizes, each holding its lowercase name as a string; getSize returns it (for example Normal
 * gives normal), and getEntries lists the constants in order.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SizeTypes {
    Big("big"),
    Normal("normal"),
    Small("small");
    private final String size;

    SizeTypes(String size) {
        this.size = size;
    }

    private static final EnumEntries<SizeTypes> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String getSize() {
        return this.size;
    }

    public static EnumEntries<SizeTypes> getEntries() {
        return $ENTRIES;
    }
}
