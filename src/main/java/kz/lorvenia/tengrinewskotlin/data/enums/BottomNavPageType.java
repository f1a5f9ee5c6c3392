package kz.lorvenia.tengrinewskotlin.data.enums;

import enumentries.EnumEntryList;

import com.bumptech.glide.f_2;

/**
 * Entries follow declaration order: HOME is ordinal 0 and MENU is 3.
 */
public enum BottomNavPageType {
    HOME, FOR_YOU, DISCUSSION, MENU;

    private static final EnumEntryList $ENTRIES = f_2.e(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
