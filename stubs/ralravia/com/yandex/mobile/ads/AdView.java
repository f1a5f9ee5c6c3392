// Stand-in for the old Yandex Mobile Ads banner (com.yandex.android:mobileads 2.x, which Maven Central does not
// serve): the members the older release calls. It shows nothing and asks no ad server for anything.
package com.yandex.mobile.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String blockId;
    private AdEventListener adEventListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }
}
