/*
 * Shared DirectionHeuristic instances. defaultLtr and defaultRtl are built with no algorithm,
 * while firstStrongLtr and firstStrongRtl use FirstStrongAlgorithm.INSTANCE. The boolean argument
 * is false for each Ltr instance and true for each Rtl instance.
 */
package text;

import bidi.DirectionHeuristic;

public abstract class TextDirections {
    public static final DirectionHeuristic defaultLtr = new DirectionHeuristic((FirstStrongAlgorithm) null, false);
    public static final DirectionHeuristic defaultRtl = new DirectionHeuristic((FirstStrongAlgorithm) null, true);
    public static final DirectionHeuristic firstStrongLtr;
    public static final DirectionHeuristic firstStrongRtl;

    static {
        FirstStrongAlgorithm algorithm = FirstStrongAlgorithm.INSTANCE;
        firstStrongLtr = new DirectionHeuristic(algorithm, false);
        firstStrongRtl = new DirectionHeuristic(algorithm, true);
    }
}
