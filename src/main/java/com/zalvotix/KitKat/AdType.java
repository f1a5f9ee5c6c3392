/*
 * Lists the ad formats, each with a key string, a width, a height and a fullscreen flag. The
 * fixed-size types give explicit dimensions. The three fullscreen types store
 * LayoutParams.MATCH_PARENT, which is -1, for both width and height, so callers must treat these
 * values as layout constants and not as sizes.
 */
package com.zalvotix.KitKat;

import android.view.ViewGroup.LayoutParams;

/**
 * Типы баннеров, отличающиеся в том числе и размерами сами по себе.
 */
public enum AdType {
    BANNER_STANDART("standart", 320, 50, false),
    BANNER_CUBE("cube", 320, 320, false),
    /**
     * VIDEO_SLIM uses the same 320 by 50 size as BANNER_STANDART.
     */
    VIDEO_SLIM("slim_video", 320, 50, false),// плоское видео
    VIDEO_CUBE("inline_video", 320, 320, false),
    FULLSCREEN("fullscreen", LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true),
    VIDEO_FULLSCREEN("fullscreen_video", LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true),
    BANNER_FULLSCREEN("fullscreen_static", LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

    private String key;
    private int width;
    private int height;
    private boolean fullscreen;

    AdType(String key, int width, int height, boolean fullscreen) {
        this.key = key;
        this.width = width;
        this.height = height;
        this.fullscreen = fullscreen;
    }

    String getKey() {
        return key;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    boolean isFullscreen() {
        return fullscreen;
    }
}
