package kz.lorvenia.tengrinewskotlin.data.enums;

import enumentries.EnumEntryList;

import com.bumptech.glide.f_2;

/**
 * No fields; name and ordinal are all each constant carries, so renaming changes name().
 */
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

    private static final EnumEntryList $ENTRIES = f_2.e(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
