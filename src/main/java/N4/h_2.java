package N4;

import java.io.Serializable;

public abstract class h_2 implements Serializable {
    // Returns the Throwable held by a Result.Failure, or null for any other value.
    public static final Throwable a(Object value) {
        // A null value fails instanceof too, so null input also yields null.
        if (value instanceof kotlin.Result.Failure) {
            return ((kotlin.Result.Failure) value).exception;
        }
        return null;
    }
}
