package kz.lorvenia.tengrinewskotlin.data.enums;

import enumentries.EnumEntryList;

import com.bumptech.glide.f_2;

public enum WebViewErrorType {
    BAD_URL(2131952010),
    /**
     * CONNECTION and OMITTED share one errorId, so getErrorId returns the same value for both.
     */
    CONNECTION(2131952009),
    OMITTED(2131952009),
    SSL_PROTOCOL_ERROR(2131952011);

    private final int errorId;

    WebViewErrorType(int errorId) {
        this.errorId = errorId;
    }

    private static final EnumEntryList $ENTRIES = f_2.e(values());

    public final int getErrorId() {
        return this.errorId;
    }

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
