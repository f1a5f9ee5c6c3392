/*
 * Six data-free constants naming what a comment view is opened for, from a news item to a user
 * profile; getEntries lists them in order.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CommentOpenType {
    SELECTED_NEWS,
    SELECTED_COMMENT,
    SELECTED_COMMENT_PARENT,
    SELECTED_COMMENT_REPLIES,
    ANSWER_COMMENT,
    USER_PROFILE;

    private static final EnumEntries<CommentOpenType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CommentOpenType> getEntries() {
        return $ENTRIES;
    }
}
