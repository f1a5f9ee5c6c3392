/*
 * Names the four bottom navigation pages in declaration order; getEntries returns them as a list
 * built once at class load.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BottomNavPageType {
    HOME, FOR_YOU, DISCUSSION, MENU;

    private static final EnumEntries<BottomNavPageType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<BottomNavPageType> getEntries() {
        return $ENTRIES;
    }
}
