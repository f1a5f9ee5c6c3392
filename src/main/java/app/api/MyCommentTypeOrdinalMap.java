/*
 * Maps MyCommentType ordinals for switching on: MY_ANSWERS gets 1, every other slot stays 0, and a
 * missing MY_ANSWERS constant is skipped.
 */
package app.api;

import kz.lorvenia.tengrinewskotlin.data.enums.MyCommentType;

public abstract class MyCommentTypeOrdinalMap {
    public static final int[] $SwitchMap$kz$eml$tengrinewskotlin$data$enums$MyCommentType;

    static {
        final int[] ordinals = new int[MyCommentType.values().length];
        try {
            ordinals[MyCommentType.MY_ANSWERS.ordinal()] = 1;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        $SwitchMap$kz$eml$tengrinewskotlin$data$enums$MyCommentType = ordinals;
    }
}
