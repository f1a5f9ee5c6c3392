/*
 * Singleton value whose text form is the string kotlin.Unit.
 */
package N4;

public final class Unit {
    public static final Unit INSTANCE = new Unit();

    @Override
    public final String toString() {
        return "kotlin.Unit";
    }
}
