package com.zalvotix.KitKat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * An abstract View for displaying banner content types.
 * Contains logic for displaying/closing banner based on timelines.
 */
abstract class BannerViewImplementation extends RelativeLayout {

    private AdView adView;
    private Request request;
    private AdController adController;

    /**
     * Additional time in seconds added to the auto close time of the banner.
     */
    private int autoCloseAdditionalTimeSeconds;

    /**
     * A close button that appears after time specified by AD, enabling user to manually close
     * the banner.
     */
    protected ButtonPlus manualCloseButton;

    private AutoCloseBannerRunnable autoCloseBanner;
    private ManualCloseBannerRunnable manualCloseBanner;

    BannerViewImplementation(Context context, AdView adView) {
        super(context);

        this.adView = adView;

        // init close button
        manualCloseButton = new ButtonPlus(getContext());
        // The standard banner and slim video use a close icon shrunk by a factor of 1.2 and no
        // margins.
        boolean isSlimVideoAdScale = adView.getAdType() == AdType.BANNER_STANDART
                || adView.getAdType() == AdType.VIDEO_SLIM;
        int widthCorrection = isSlimVideoAdScale ? Math.round(Drawables.CLOSE_BUTTON.getWidth() / 1.2f)
                : Drawables.CLOSE_BUTTON.getWidth();
        int heightCorrection = isSlimVideoAdScale ? Math.round(Drawables.CLOSE_BUTTON.getHeight() / 1.2f)
                : Drawables.CLOSE_BUTTON.getHeight();
        LayerDrawable shape = new LayerDrawable(new Drawable[]{Drawables.CLOSE_BUTTON.getDrawable()});
        // The button is a 48dp square. Insetting the drawable from the left and bottom by the
        // leftover space keeps the icon in the top-right corner at its own size.
        shape.setLayerInset(0, DIP.toPX(48) - widthCorrection,
                0, 0, DIP.toPX(48) - heightCorrection);
        manualCloseButton.setBackgroundDrawable(shape);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DIP.toPX(48), DIP.toPX(48));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.rightMargin = DIP.toPX(isSlimVideoAdScale ? 0 : 10);
        layoutParams.topMargin = DIP.toPX(isSlimVideoAdScale ? 0 : 10);
        manualCloseButton.setVisibility(GONE);
        manualCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Timers are cancelled first, so a pending auto close cannot fire after the user
                // has closed the banner.
                onDestroy();
                getAdView().onSkip();
                closeBanner(false);
            }
        });
        manualCloseButton.setLayoutParams(layoutParams);

        autoCloseBanner = new AutoCloseBannerRunnable(this);
        manualCloseBanner = new ManualCloseBannerRunnable(this);
    }


    void displayAdContent(Request request, AdController adController) {
        // Drops timers left from earlier content and hides the close button until the new content
        // schedules it again.
        removeCallbacks(autoCloseBanner);
        removeCallbacks(manualCloseBanner);
        this.adController = adController;
        this.request = request;
        manualCloseButton.setVisibility(GONE);
    }

    void clearAdContent() {
    }

    AdView getAdView() {
        return adView;
    }

    /**
     * Calculates auto/manual close banner times and schedules the appropriate runnables
     * on the UI thread.
     */
    void contentIsShowing() {
        removeCallbacks(autoCloseBanner);
        removeCallbacks(manualCloseBanner);

        // Shifts the impression time by the time passed since the request was saved, but only when
        // a save time is recorded.
        long impressionTimeStamp = request.getImpressionTimestamp()
                + (request.getRequestSaveTimestamp() != 0 ? SystemClock.elapsedRealtime() - request.getRequestSaveTimestamp() : 0);

        if (adView != null && request.getAutoCloseTime() > 0) {
            // An expanded ad gets neither auto close nor manual-close scheduling in this call.
            if (adView.isExpanded) {
                return;
            } else if (adView instanceof InterstitialAdView && adView.getAdType().isFullscreen()) {
                scheduleAutoclose(impressionTimeStamp);
            } else if (!(adView instanceof InterstitialAdView)) {
                scheduleAutoclose(impressionTimeStamp);
            }
        }

        // A manual close time of 0 is valid and shows the button at once. -1 or lower disables it.
        if (request.getManualCloseTime() > -1) {
            long remainder = scheduleRunnable(manualCloseBanner,
                    request.getManualCloseTime(),
                    impressionTimeStamp);

            if (remainder > 0) {
                AdLog.i("Banner can be manually closed in " + TimeUnit.SECONDS.convert(remainder, TimeUnit.MILLISECONDS) + " seconds");
            } else {
                // The deadline has already passed, so the button is shown now instead of waiting.
                manualCloseBanner.run();
            }
        }
    }

    /**
     * Schedules an autoclose event on the UI thread.
     *
     * @param impressionTimeStamp - a timestamp of the start of the ad content displaying
     */
    private void scheduleAutoclose(long impressionTimeStamp) {
        long remainder = scheduleRunnable(autoCloseBanner,
                request.getAutoCloseTime() + autoCloseAdditionalTimeSeconds,
                impressionTimeStamp);

        if (remainder > 0) {
            AdLog.i("Banner will be closed in " + TimeUnit.SECONDS.convert(remainder, TimeUnit.MILLISECONDS) + " seconds");
        }
    }

    /**
     * Schedules a runnable for posting to the UI thread.
     *
     * @param runnable             - a Runnable to be scheduled.
     * @param period               - a period in seconds for schedule period.
     * @param impressionTimeStamp  - a timestamp of the initial start of ad content displaying.
     * @return - the delay in milliseconds after which the runnable is run; negative if it was not posted.
     */
    private long scheduleRunnable(Runnable runnable, int period, long impressionTimeStamp) {
        removeCallbacks(runnable);
        // Example: a period of 30 s with the impression 10 s ago gives 30000 - 10000 = 20000 ms. A
        // non-positive impression timestamp counts the full period from now.
        long eventRemainder = TimeUnit.MILLISECONDS.convert(period, TimeUnit.SECONDS);
        if (impressionTimeStamp > 0) {
            eventRemainder -= new Date().getTime() - impressionTimeStamp;
        }
        // A negative remainder means the deadline has passed. Nothing is posted and the negative
        // value is returned.
        if (eventRemainder > -1) {
            postDelayed(runnable, eventRemainder);
        }

        return eventRemainder;
    }

    /**
     * Adds time to the auto close time and reschedules the auto close.
     *
     * @param autoCloseTime - an additional time in seconds.
     */
    void extendAutoClose(int autoCloseTime) {
        // Extensions add up and are not reset by displayAdContent, so they carry over to later
        // content shown in this view.
        autoCloseAdditionalTimeSeconds += autoCloseTime;
        scheduleAutoclose(request.getImpressionTimestamp());
    }

    void cancelAutoClose() {
        removeCallbacks(autoCloseBanner);
    }

    void onPause() {
        removeCallbacks(autoCloseBanner);
        removeCallbacks(manualCloseBanner);
    }

    void onResume() {
        // Remainders are recomputed from the impression time, so time spent paused still counts
        // toward the close deadlines.
        if (getAdController() != null && getAdController().getState() == AdController.State.SHOWING) {
            contentIsShowing();
        }
    }

    void onDestroy() {
        removeCallbacks(autoCloseBanner);
        removeCallbacks(manualCloseBanner);
    }

    boolean onClick() {
        return false;
    }

    abstract void closeBanner(boolean programmatically);

    Request getRequest() {
        return request;
    }

    /**
     * Shows the close button that lets the user close the banner.
     */
    void showManualCloseButton() {
        manualCloseButton.setVisibility(VISIBLE);
        // Removing first avoids adding a view that already has a parent. It also re-adds the
        // button as the last child so it is drawn above the content.
        removeView(manualCloseButton);
        addView(manualCloseButton);
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    AdController getAdController() {
        return adController;
    }

    /**
     * Holds the banner weakly so a pending post does not keep a discarded banner alive. It closes
     * only while a controller exists and is not finished.
     */
    private static class AutoCloseBannerRunnable implements Runnable {
        private WeakReference<BannerViewImplementation> bannerRef;

        public AutoCloseBannerRunnable(BannerViewImplementation banner) {
            bannerRef = new WeakReference<BannerViewImplementation>(banner);
        }

        public void run() {
            if (bannerRef.get() != null) {
                BannerViewImplementation banner = bannerRef.get();

                if (banner.getAdController() != null && banner.getAdController().getState() != AdController.State.FINISHED) {
                    banner.closeBanner(true);
                }
            }
        }
    }

    /**
     * Weak reference for the same reason as the auto-close runnable.
     */
    private static class ManualCloseBannerRunnable implements Runnable {
        private WeakReference<BannerViewImplementation> bannerRef;

        public ManualCloseBannerRunnable(BannerViewImplementation banner) {
            bannerRef = new WeakReference<BannerViewImplementation>(banner);
        }

        public void run() {
            if (bannerRef.get() != null) {
                bannerRef.get().showManualCloseButton();
            }
        }
    }
}
