/*
 * Four web view error kinds, each holding an integer string-resource id read through getErrorId;
 * getEntries lists them in order.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum WebViewErrorType {
    BAD_URL(2131952010),
    CONNECTION(2131952009),
    /**
     * OMITTED stores the same errorId as CONNECTION, so both return one id.
     */
    OMITTED(2131952009),
    SSL_PROTOCOL_ERROR(2131952011);

    private final int errorId;

    WebViewErrorType(int errorId) {
        this.errorId = errorId;
    }

    private static final EnumEntries<WebViewErrorType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public final int getErrorId() {
        return this.errorId;
    }

    public static EnumEntries<WebViewErrorType> getEntries() {
        return $ENTRIES;
    }
}
