/*
 * Six data-free rating levels ordered from EMPTY up to GREAT, so the ordinal rises with the
 * rating; getEntries lists them in order.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RateStatus {
    EMPTY,
    AWFUL,
    BAD,
    OKAY,
    GOOD,
    GREAT;

    private static final EnumEntries<RateStatus> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RateStatus> getEntries() {
        return $ENTRIES;
    }
}
