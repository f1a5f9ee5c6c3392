/*
 * Carries a single boolean set once by the constructor; extends AndroidUtils.
 */
package app.state2;

import app.util.AndroidUtils;

public final class EnabledResult extends AndroidUtils {
    public final boolean value;

    public EnabledResult(final boolean value) {
        super();
        this.value = value;
    }
}
