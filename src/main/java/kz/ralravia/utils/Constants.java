/*
 * Holds app-wide constants: ad block identifiers and the numeric ids of news sections, with the
 * main section at 0. The private constructor keeps the class from being instantiated.
 */
package kz.ralravia.utils;

public class Constants {

    public static final String ADS_YANDEX_BANNER_BLOCK_ID_TOP = "YOUR_YANDEX_BANNER_BLOCK_ID_TOP";
    public static final String ADS_YANDEX_BANNER_BLOCK_ID_NEXT = "YOUR_YANDEX_BANNER_BLOCK_ID_NEXT";
    public static final String ADS_YANDEX_INTERSTITIAL_BLOCK_ID = "YOUR_YANDEX_INTERSTITIAL_BLOCK_ID";

    public static final int MAIN_SECTION_ID = 0;
    public static final int MIX_SECTION_ID = 168;
    public static final int GALLERY_SECTION_ID = 1002;
    public static final int CONFERENCE_SECTION_ID = 1003;
    public static final int ARTICLES_SECTION_ID = 1005;
    public static final int OPINIONS_SECTION_ID = 1004;

    private Constants() {
        // This utility class is not publicly instantiable
    }

}
