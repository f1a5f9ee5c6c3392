/*
 * Carries no data; a subscriber can tell it only by its type.
 */
package kz.ralravia.bus;

public class OpenCommentsBusEvent {

    public OpenCommentsBusEvent() {
    }
}
