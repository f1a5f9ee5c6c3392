package kz.lorvenia.tengrinewskotlin.data.enums;

import enumentries.EnumEntryList;

import com.bumptech.glide.f_2;

/**
 * Names are mixed case as written, so name() returns e.g. "UnSuccessfully" exactly.
 */
public enum ErrorType {
    ClientError,
    ServerError,
    UnexpectedError,
    SystemError,
    UnSuccessfully,
    NetworkError,
    InternetError,
    Timeout,
    EmptyModel;

    private static final EnumEntryList $ENTRIES = f_2.e(values());

    public static EnumEntryList getEntries() {
        return $ENTRIES;
    }
}
