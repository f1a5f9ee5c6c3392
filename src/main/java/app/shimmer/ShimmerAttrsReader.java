/*
 * Reads shimmer settings from a TypedArray into the ShimmerConfig held in the inherited target.
 * Mode 1 applies two color overrides after the base read. Any other mode marks the config
 * force-translucent in the constructor and leaves reading to the base class.
 */
package app.shimmer;

import android.content.res.TypedArray;

import app.attr.BaseAttrsReader;

public final class ShimmerAttrsReader extends BaseAttrsReader {
    public final int mode;

    public ShimmerAttrsReader(int mode) {
        super(2);
        this.mode = mode;
        switch (mode) {
            case 1:
                break;
            default:
                ((ShimmerConfig) target).forceTranslucent = true;
                break;
        }
    }

    @Override
    public BaseAttrsReader readFrom(TypedArray array) {
        switch (mode) {
            case 1: {
                // The base read runs first so the color overrides below win over anything it set.
                super.readFrom(array);
                boolean hasValue = array.hasValue(2);
                ShimmerConfig config = (ShimmerConfig) target;
                // Example: current 0x80FFFFFF and attribute 0xFF336699 give 0x80336699.
                if (hasValue) {
                    // Take the RGB part from the attribute and keep the current alpha.
                    config.baseColor = array.getColor(2, config.baseColor) & 0xffffff | config.baseColor & ~0xffffff;
                }
                if (array.hasValue(12)) {
                    // Unlike the base color, the highlight takes the attribute's alpha too.
                    config.highlightColor = array.getColor(12, config.highlightColor);
                }
                return this;
            }
            default:
                return super.readFrom(array);
        }
    }

    @Override
    public final BaseAttrsReader create() {
        int m = mode;
        // Returns this same reader, not a copy.
        return this;
    }
}
