/*
 * Static table that maps RateType ordinals to case numbers, UP to 1 and DOWN to 2. Other ordinals
 * stay 0, and a constant missing from the enum is skipped through NoSuchFieldError.
 */
package app.comments;

import kz.lorvenia.tengrinewskotlin.data.enums.RateType;

public abstract class RateTypeSwitchMapping {
    public static final int[] $SwitchMap$kz$eml$tengrinewskotlin$data$enums$RateType;

    static {
        int[] mapping = new int[RateType.values().length];
        try {
            mapping[RateType.UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RateType.DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kz$eml$tengrinewskotlin$data$enums$RateType = mapping;
    }
}
