/*
 * ClassCastException subtype that only passes a message to its superclass.
 */
package N4;

public final class k extends ClassCastException {
    public k(String message) {
        super(message);
    }
}
