package kz.lorvenia.tengrinewskotlin.data.enums;

import enumentries.EnumEntryList;

import com.bumptech.glide.f_2;

public enum RateStatus {
    /**
     * EMPTY comes first, so its ordinal is 0 and AWFUL to GREAT run 1 to 5.
     */
    EMPTY,
    AWFUL,
    BAD,
    OKAY,
    GOOD,
    GREAT;

    private static final EnumEntryList $ENTRIES = f_2.e(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
