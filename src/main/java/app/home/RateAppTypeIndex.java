/*
 * Builds a table once at class load that maps each RateAppType ordinal to a fixed case number from
 * 1 to 4.
 */
package app.home;

import kz.lorvenia.tengrinewskotlin.data.enums.RateAppType;

// Maps RateAppType ordinals to switch case numbers.
public abstract class RateAppTypeIndex {
    public static final int[] $SwitchMap$kz$eml$tengrinewskotlin$data$enums$RateAppType;

    static {
        // Types not set below keep 0, which matches no case; each NoSuchFieldError catch lets
        // loading go on if that constant is absent at run time.
        int[] mapping = new int[RateAppType.values().length];
        try {
            mapping[RateAppType.OSAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RateAppType.CSAT_DISCUSSION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RateAppType.CSAT_RECOMMENDATION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[RateAppType.NPS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$kz$eml$tengrinewskotlin$data$enums$RateAppType = mapping;
    }
}
