/*
 * Builds, once at class load, a table from each ProjectType ordinal to a label from 1 to 13 for
 * switching on ProjectType. Slots of constants not listed stay 0. Each assignment sits in its own
 * try, so a constant missing at run time, which raises NoSuchFieldError, leaves only its own slot
 * at 0 instead of stopping the rest.
 */
package app.api;

import kz.lorvenia.tengrinewskotlin.data.enums.ProjectType;

public abstract class ProjectTypeOrdinalMap {
    public static final int[] $SwitchMap$kz$eml$tengrinewskotlin$data$enums$ProjectType;

    static {
        // Sized by values().length, so every ordinal has a slot even when ProjectType holds extra
        // constants; for example, with NEWS at ordinal 3, ordinals[3] ends up holding 1.
        final int[] ordinals = new int[ProjectType.values().length];
        try {
            ordinals[ProjectType.NEWS.ordinal()] = 1;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        try {
            ordinals[ProjectType.LIFE.ordinal()] = 2;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        try {
            ordinals[ProjectType.TRAVEL.ordinal()] = 3;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        try {
            ordinals[ProjectType.AUTO.ordinal()] = 4;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        try {
            ordinals[ProjectType.GUIDE.ordinal()] = 5;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        try {
            ordinals[ProjectType.EDU.ordinal()] = 6;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        try {
            ordinals[ProjectType.SPORT.ordinal()] = 7;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        try {
            ordinals[ProjectType.ARTICLES.ordinal()] = 8;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        try {
            ordinals[ProjectType.POPULAR.ordinal()] = 9;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        try {
            ordinals[ProjectType.MY_FEED.ordinal()] = 10;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        try {
            ordinals[ProjectType.TOP_DISCUSSION.ordinal()] = 11;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        try {
            ordinals[ProjectType.PRESS_RELEASE.ordinal()] = 12;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        try {
            ordinals[ProjectType.SPEC_PROJECTS.ordinal()] = 13;
        } catch (final NoSuchFieldError noSuchFieldError) {
        }
        // Assigned only after all thirteen fills, so the static field is set once with the
        // finished table.
        $SwitchMap$kz$eml$tengrinewskotlin$data$enums$ProjectType = ordinals;
    }
}
