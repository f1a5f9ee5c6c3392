/*
 * Gives every AdViewListener callback an empty body, so a subclass overrides only the events it
 * needs.
 */
package com.zalvotix.KitKat;

import java.net.URL;

public class DefaultAdViewListener implements AdViewListener {

    @Override
    public void onAdViewReceiveAd(AdView adView) { }

    @Override
    public void onAdViewFailWithError(AdView adView, Error error) { }

    @Override
    public void onAdViewShowAd(AdView adView) { }

    @Override
    public void onAdViewSkipAd(AdView adView) { }

    @Override
    public void onAdViewWillLeaveApplicationWithUrl(AdView adView, URL url) { }

    @Override
    public void onAdViewWillReturnToApplication(AdView adView) { }

    @Override
    public void onAdViewDidFinishAd(AdView adView) { }

}
