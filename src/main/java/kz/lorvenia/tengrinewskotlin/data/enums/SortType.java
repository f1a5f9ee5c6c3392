/*
 * Two sort orders, each carrying the lowercase name returned by getSortName (best for BEST, new
 * for NEW); getEntries lists both in order.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SortType {
    BEST("best"),
    NEW("new");
    private final String sortName;

    SortType(String sort) {
        this.sortName = sort;
    }

    private static final EnumEntries<SortType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String getSortName() {
        return this.sortName;
    }

    public static EnumEntries<SortType> getEntries() {
        return $ENTRIES;
    }
}
