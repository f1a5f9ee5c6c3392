/*
 * NullPointerException subtype that only passes a message to its superclass.
 */
package N4;

public final class b_2 extends NullPointerException {
    public b_2(String message) {
        super(message);
    }
}
