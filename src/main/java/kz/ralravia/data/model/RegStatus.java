/*
 * Holds a registration result and message; only result has a getter.
 */
package kz.ralravia.data.model;

public class RegStatus {

    String result;

    String message;

    public String getResult() {
        return result;
    }
}
