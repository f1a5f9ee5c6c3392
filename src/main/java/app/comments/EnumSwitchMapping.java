/*
 * Builds two lookup tables, filled once when the class loads, that turn the ordinals of PageType
 * and CommentOpenType into small case numbers. Each table is sized to its enum's value count, so
 * ordinals not assigned below stay 0. Each assignment catches NoSuchFieldError, so an enum without
 * one of the listed constants only leaves that entry at 0 instead of failing class initialization.
 */
package app.comments;

import kz.lorvenia.tengrinewskotlin.data.enums.CommentOpenType;
import kz.lorvenia.tengrinewskotlin.data.enums.PageType;

public abstract class EnumSwitchMapping {
    public static final int[] $SwitchMap$kz$eml$tengrinewskotlin$data$enums$PageType;
    public static final int[] $SwitchMap$kz$eml$tengrinewskotlin$data$enums$CommentOpenType;

    static {
        // Example: if Sport had ordinal 3, pageTypes[3] would become 2, and a switch on that table
        // value would pick the Sport case.
        int[] pageTypes = new int[PageType.values().length];
        try {
            pageTypes[PageType.Life.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            pageTypes[PageType.Sport.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            pageTypes[PageType.Travel.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            pageTypes[PageType.Auto.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            pageTypes[PageType.Guide.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            pageTypes[PageType.Education.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kz$eml$tengrinewskotlin$data$enums$PageType = pageTypes;
        // Only ANSWER_COMMENT and USER_PROFILE get case numbers, 1 and 2; every other
        // CommentOpenType ordinal reads as 0.
        int[] openTypes = new int[CommentOpenType.values().length];
        try {
            openTypes[CommentOpenType.ANSWER_COMMENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            openTypes[CommentOpenType.USER_PROFILE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kz$eml$tengrinewskotlin$data$enums$CommentOpenType = openTypes;
    }
}
