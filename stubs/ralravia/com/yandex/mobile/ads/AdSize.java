// Stand-in (see AdView.java).
package com.yandex.mobile.ads;

/**
 * One fixed size, whose width and height have no getters.
 */
public final class AdSize {
    public static final AdSize BANNER_320x50 = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
