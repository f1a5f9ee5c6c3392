package com.zalvotix.KitKat;

import android.content.Context;

/**
 * The AdView that InterstitialActivity shows on the whole screen: a loaded request of any type,
 * fullscreen ones included, shown without loading it again.
 */
class InterstitialAdView extends AdView {

    /**
     * Sets the type directly, since AdView.setAdType turns fullscreen types away.
     */
    InterstitialAdView(Context context, AdType adType) {
        super(context);
        this.adType = adType;
        adController.setAdType(adType);
    }

    /**
     * Shows a request whose ad has already loaded. A banner whose page is already in a shared web
     * view (sharedWebViewId set) is shown from there.
     */
    void showRequest(Request request) {
        this.request = request;
        adController.setRequest(request);
        adController.contentLoaded(request, null);
    }
}
