/*
 * Lists three announcement kinds, each pairing a short type string with two integer resource ids
 * that are read back through getTypeColor and getTypeIcon.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AnnouncementType {
    NORMAL("norm", 2131034697, 2131165428),
    LIVE("alerd", 2131034194, 2131165443),
    MOURNING("traur", 2131034948, 2131165455);
    private final String typeName;
    private final int typeColor;
    private final int typeIcon;

    /**
     * Arguments arrive in the order name, color, icon, matching the three values in each constant
     * above, and are stored unchanged.
     */
    AnnouncementType(String name, int color, int icon) {
        this.typeName = name;
        this.typeColor = color;
        this.typeIcon = icon;
    }

    private static final EnumEntries<AnnouncementType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final String getTypeName() {
        return this.typeName;
    }

    public final int getTypeColor() {
        return this.typeColor;
    }

    public final int getTypeIcon() {
        return this.typeIcon;
    }

    public static EnumEntries<AnnouncementType> getEntries() {
        return $ENTRIES;
    }
}
