package com.zalvotix.KitKat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;

/**
 * The SDK's button images: plain placeholder shapes, one solid shape each, sized in pixels for the
 * current density.
 */
enum Drawables {
    CLOSE_BUTTON(GradientDrawable.OVAL, "#99000000"),
    SOUND_ON_BUTTON(GradientDrawable.RECTANGLE, "#99FFFFFF"),
    SOUND_OFF_BUTTON(GradientDrawable.RECTANGLE, "#99808080");

    private static final int SIZE_DP = 30;

    private final int shape;
    private final int color;

    Drawables(int shape, String color) {
        this.shape = shape;
        this.color = Color.parseColor(color);
    }

    int getWidth() {
        return DIP.toPX(SIZE_DP);
    }

    int getHeight() {
        return DIP.toPX(SIZE_DP);
    }

    /** A new drawable on each call, so each view can change its own. */
    Drawable getDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        drawable.setSize(getWidth(), getHeight());
        return drawable;
    }

    /** The bitmap in a Base64-encoded image, or null when it does not decode. */
    static Bitmap fromBase64(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
