package com.zalvotix.KitKat;

/**
 * Callbacks for an Interstitial's ad lifecycle; each receives the interstitial that raised the event.
 */
public interface InterstitialListener {

    void onInterstitialReceiveAd(Interstitial interstitial);
    void onInterstitialFailWithError(Interstitial interstitial, Error error);
    void onInterstitialShowAd(Interstitial interstitial);
    void onInterstitialDidFinishAd(Interstitial interstitial);

}
