/*
 * Four rating-prompt kinds, each with an id from 1 to 4 and a month count. NPS is the only one
 * whose month count is 0; getters expose both values and getEntries lists all four.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RateAppType {
    OSAT(1, 3),
    CSAT_DISCUSSION(2, 4),
    CSAT_RECOMMENDATION(3, 4),
    NPS(4, 0);
    private final int id;
    private final int monthCount;

    RateAppType(int id, int monthCount) {
        this.id = id;
        this.monthCount = monthCount;
    }

    private static final EnumEntries<RateAppType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final int getId() {
        return this.id;
    }

    public final int getMonthCount() {
        return this.monthCount;
    }

    public static EnumEntries<RateAppType> getEntries() {
        return $ENTRIES;
    }
}
