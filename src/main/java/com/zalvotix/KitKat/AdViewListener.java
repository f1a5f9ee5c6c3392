/*
 * Defines the callbacks AdView makes to its host when an ad is received, shown, finished, skipped
 * or fails, and when the user leaves and returns.
 */
package com.zalvotix.KitKat;

import java.net.URL;

public interface AdViewListener {

    void onAdViewReceiveAd(AdView adView);
    void onAdViewFailWithError(AdView adView, Error error);
    void onAdViewWillLeaveApplicationWithUrl(AdView adView, URL url);
    void onAdViewWillReturnToApplication(AdView adView);
    void onAdViewShowAd(AdView adView);
    void onAdViewDidFinishAd(AdView adView);
    void onAdViewSkipAd(AdView adView);

}
