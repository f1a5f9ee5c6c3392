// Stand-in (see AdView.java).
package com.yandex.mobile.ads;

/**
 * SimpleAdEventListener leaves every callback empty, so a subclass overrides only those it needs.
 */
public interface AdEventListener {

    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdOpened();

    class SimpleAdEventListener implements AdEventListener {
        @Override
        public void onAdLoaded() {
        }

        @Override
        public void onAdFailedToLoad(AdRequestError error) {
        }

        @Override
        public void onAdOpened() {
        }
    }
}
