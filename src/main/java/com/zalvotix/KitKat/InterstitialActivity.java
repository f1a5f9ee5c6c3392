/*
 * Hosts a full-screen ad: onCreate reads the ad type, the loaded request and an interstitial ID
 * from the intent, then builds an InterstitialAdView whose listener relays events to the
 * interstitial's listener. Each end path in the listener goes through close, whose flag lets the
 * finish callback and finish happen once. Lifecycle calls are forwarded to the ad view.
 */
package com.zalvotix.KitKat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import java.io.File;

/**
 * Shows an interstitial, or a banner expanded to the whole screen, from the extras that
 * Interstitial.showFromActivity and the banner's expand put in its intent. The ad ends when it
 * finishes, is skipped or closed (its close button, or Back), and then the interstitial's listener
 * hears it.
 */
public class InterstitialActivity extends Activity {
    private InterstitialAdView adView;
    private Interstitial interstitial;
    /**
     * Set on the first show callback so the listener hears onInterstitialShowAd at most once.
     */
    private boolean shown;
    /**
     * Set by close; blocks a second finish callback and stops Back from asking the banner to close
     * again.
     */
    private boolean closed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        AdType adType = (AdType) intent.getSerializableExtra("INTENT_PARAM_AD_TYPE");
        Request request = intent.getParcelableExtra("INTENT_PARAM_REQUEST");
        // With no extra the ID is -1; the listener calls below check interstitial for null before
        // use.
        interstitial = Interstitial.INTERSTITIALS.get(intent.getIntExtra("INTENT_PARAM_INTERSTITIAL_ID", -1));
        // Without a type or request there is nothing to show; adView stays null, which the
        // lifecycle methods check.
        if (adType == null || request == null) {
            AdLog.e(getClass().getSimpleName() + " started without an ad");
            finish();
            return;
        }
        String videoFile = intent.getStringExtra("INTENT_PARAM_VIDEO_FILE");
        // The video file travels as a path string and is put back on the request before the view
        // shows it.
        if (videoFile != null) {
            request.setVideoFile(new File(videoFile));
        }

        adView = new InterstitialAdView(this, adType);
        // Set only when the extra is present, so otherwise the view keeps its own value.
        if (intent.hasExtra("INTENT_PARAM_WEB_VIEW_ID")) {
            adView.sharedWebViewId = intent.getIntExtra("INTENT_PARAM_WEB_VIEW_ID", -1);
        }
        adView.setAdViewListener(new DefaultAdViewListener() {
            @Override
            public void onAdViewShowAd(AdView view) {
                if (!shown) {
                    shown = true;
                    if (interstitial != null && interstitial.getListener() != null) {
                        interstitial.getListener().onInterstitialShowAd(interstitial);
                    }
                }
            }

            @Override
            public void onAdViewFailWithError(AdView view, Error error) {
                // On an error the listener hears the failure and then, through close, the finish
                // as well.
                if (interstitial != null && interstitial.getListener() != null) {
                    interstitial.getListener().onInterstitialFailWithError(interstitial, error);
                }
                close();
            }

            @Override
            public void onAdViewSkipAd(AdView view) {
                close();
            }

            @Override
            public void onAdViewDidFinishAd(AdView view) {
                close();
            }
        });
        setContentView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        adView.showRequest(request);
    }

    /**
     * Ends the ad once: the listener hears it finish and the activity goes.
     */
    private void close() {
        if (closed) return;
        closed = true;
        if (interstitial != null && interstitial.getListener() != null) {
            interstitial.getListener().onInterstitialDidFinishAd(interstitial);
        }
        finish();
    }

    /** Back closes the ad the way its close button does, which tracks the close. */
    @Override
    public void onBackPressed() {
        if (adView != null && adView.currentBanner != null && !closed) {
            adView.currentBanner.closeBanner(false);
        } else {
            // close returns at once if already closed, then Back proceeds as usual.
            close();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.onResume();
    }

    @Override
    protected void onPause() {
        if (adView != null) adView.onPause();
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only while a banner is showing.
        if (adView != null && adView.currentBanner != null) {
            adView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (adView != null) adView.onDestroy();
        if (interstitial != null) interstitial.destroy();
        super.onDestroy();
    }
}
