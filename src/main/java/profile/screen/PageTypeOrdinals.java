/*
 * Maps each PageType constant, by its ordinal, to a small case number: MyComments to 1, Answers to
 * 2, and every other constant to the array default of 0. ProfilePagerAdapter switches on these
 * numbers. A constant missing at run time is skipped and leaves its slot at 0.
 */
package profile.screen;

import kz.lorvenia.tengrinewskotlin.data.enums.PageType;

public abstract class PageTypeOrdinals {
    public static final int[] $SwitchMap$kz$eml$tengrinewskotlin$data$enums$PageType;

    static {
        int[] iArr = new int[PageType.values().length];
        try {
            iArr[PageType.MyComments.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[PageType.Answers.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kz$eml$tengrinewskotlin$data$enums$PageType = iArr;
    }
}
