package com.zalvotix.KitKat;

import android.content.Context;
import android.widget.VideoView;

/**
 * The video player view of the SDK's video banners: the platform's VideoView, which subclasses
 * extend to handle touches.
 */
class VideoView18 extends VideoView {
    VideoView18(Context context) {
        super(context);
    }
}
