package kz.lorvenia.tengrinewskotlin.data.enums;

import enumentries.EnumEntryList;

import com.bumptech.glide.f_2;

/**
 * Plain constants with no fields; reordering changes ordinals and getEntries order.
 */
public enum CommentOpenType {
    SELECTED_NEWS,
    SELECTED_COMMENT,
    SELECTED_COMMENT_PARENT,
    SELECTED_COMMENT_REPLIES,
    ANSWER_COMMENT,
    USER_PROFILE;

    private static final EnumEntryList $ENTRIES = f_2.e(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
