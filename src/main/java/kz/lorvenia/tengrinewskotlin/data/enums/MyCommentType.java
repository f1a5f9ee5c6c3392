package kz.lorvenia.tengrinewskotlin.data.enums;

import enumentries.EnumEntryList;

import com.bumptech.glide.f_2;

/**
 * Entries follow declaration order, from MY_COMMENTS at 0 to NEWS_COMMENTS at 3.
 */
public enum MyCommentType {
    MY_COMMENTS,
    MY_ANSWERS,
    TOP_COMMENTS,
    NEWS_COMMENTS;

    private static final EnumEntryList $ENTRIES = f_2.e(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
