/*
 * Holds a success flag with error and message strings; getters only, and the flag reads through
 * getSuccess.
 */
package kz.ralravia.data.model;

public class CommentStatus {
    private String errorString;
    private String message;
    private boolean success;

    public String getErrorString() {
        return errorString;
    }

    public String getMessage() {
        return message;
    }

    public boolean getSuccess() {
        return success;
    }
}
