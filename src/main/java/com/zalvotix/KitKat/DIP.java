package com.zalvotix.KitKat;

/**
 * Converts between density-independent pixels and pixels with the display density of the SDK's
 * application context.
 */
class DIP {
    private static float density() {
        return AdManager.getInstance().getApplicationContext().getResources().getDisplayMetrics().density;
    }

    static int toPX(int dp) {
        return Math.round(dp * density());
    }

    static int toDP(int px) {
        return Math.round(px / density());
    }
}
