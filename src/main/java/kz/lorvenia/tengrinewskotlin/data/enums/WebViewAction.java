/*
 * Fourteen data-free action constants for web view handling, ranging from share and loader toggles
 * to like, dislike, analytics and errors; getEntries returns them in declaration order.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WebViewAction {
    ShowShare,
    ShowAuthor,
    ShowPhoto,
    ShowTag,
    ShowLoader,
    HideLoader,
    ShowComments,
    ShowAddComments,
    AnswerClick,
    DislikeClick,
    LikeClick,
    WebAnalytics,
    UpdateTopBarColor,
    OnError;

    private static final EnumEntries<WebViewAction> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<WebViewAction> getEntries() {
        return $ENTRIES;
    }
}
