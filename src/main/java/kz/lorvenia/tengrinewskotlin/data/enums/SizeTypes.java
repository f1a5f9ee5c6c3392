package kz.lorvenia.tengrinewskotlin.data.enums;

import enumentries.EnumEntryList;

import com.bumptech.glide.f_2;

public enum SizeTypes {
    /**
     * getSize gives the lower-case form, e.g. Big returns "big", while name() keeps the capital.
     */
    Big("big"),
    Normal("normal"),
    Small("small");
    private final String size;

    SizeTypes(String size) {
        this.size = size;
    }

    private static final EnumEntryList $ENTRIES = f_2.e(values());

    public final String getSize() {
        return this.size;
    }

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
