/*
 * Holds a fixed table of twenty consecutive integer ids in one shared static array.
 */
package app.shimmer;

public abstract class ShimmerAttrs {
    public static final int[] shimmerAttrIds = {
            2130904110, 2130904111, 2130904112, 2130904113, 2130904114,
            2130904115, 2130904116, 2130904117, 2130904118, 2130904119,
            2130904120, 2130904121, 2130904122, 2130904123, 2130904124,
            2130904125, 2130904126, 2130904127, 2130904128, 2130904129
    };
}
