package kz.lorvenia.tengrinewskotlin.data.enums;

import enumentries.EnumEntryList;

import com.bumptech.glide.f_2;

public enum SortType {
    /**
     * getSortName gives lower-case strings, "best" and "new", not the constant names.
     */
    BEST("best"),
    NEW("new");
    private final String sortName;

    SortType(String sort) {
        this.sortName = sort;
    }

    private static final EnumEntryList $ENTRIES = f_2.e(values());

    public final String getSortName() {
        return this.sortName;
    }

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
