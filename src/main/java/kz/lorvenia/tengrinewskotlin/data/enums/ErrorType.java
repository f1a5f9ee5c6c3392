/*
 * Nine data-free error categories, from client and server errors to timeouts and an empty model;
 * getEntries returns them as a list fixed at class load.
 */
package kz.lorvenia.tengrinewskotlin.data.enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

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

    private static final EnumEntries<ErrorType> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ErrorType> getEntries() {
        return $ENTRIES;
    }
}
