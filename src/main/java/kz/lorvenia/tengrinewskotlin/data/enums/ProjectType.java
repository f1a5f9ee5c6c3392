/*
 * Lists sections and list screens, each with an icon resource id and a title resource id; getIcon
 * and getTitle return them, and getEntries lists all fifteen constants in order.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProjectType {
    NEWS(2131165493, 2131951897),
    LIFE(2131165440, 2131951776),
    SPORT(2131165489, 2131951983),
    TRAVEL(2131165506, 2131951999),
    GUIDE(2131165426, 2131951761),
    EDU(2131165414, 2131951724),
    AUTO(2131165376, 2131951657),
    /**
     * From ARTICLES onward each constant stores 0 as its icon; only the first seven carry a
     * non-zero icon id.
     */
    ARTICLES(0, 2131951653),
    POPULAR(0, 2131951930),
    MY_FEED(0, 2131951943),
    TOP_DISCUSSION(0, 2131951998),
    PRESS_RELEASE(0, 2131951932),
    SPEC_PROJECTS(0, 2131951982),
    USER_RATING(0, 2131951938),
    DISCUSSION_COMMENTS(0, 2131951693);
    private final int icon;
    private final int title;

    ProjectType(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }

    private static final EnumEntries<ProjectType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final int getIcon() {
        return this.icon;
    }

    public final int getTitle() {
        return this.title;
    }

    public static EnumEntries<ProjectType> getEntries() {
        return $ENTRIES;
    }
}
