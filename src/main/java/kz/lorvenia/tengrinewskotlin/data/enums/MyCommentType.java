/*
 * Four data-free comment list kinds, covering a user's own comments, answers, top comments and a
 * news item's comments; getEntries lists them.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MyCommentType {
    MY_COMMENTS,
    MY_ANSWERS,
    TOP_COMMENTS,
    NEWS_COMMENTS;

    private static final EnumEntries<MyCommentType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MyCommentType> getEntries() {
        return $ENTRIES;
    }
}
