/*
 * Hosts one ad banner at a time in a RelativeLayout, with a watermark overlay above it.
 * Configuration and requests go to an inner AdViewAdController. The controller calls back through
 * the package-private on* methods, which swap the banner child view and notify the AdViewListener.
 * onMeasure works out the ad's pixel size from the ad type, the request and the layout params.
 * Once a nonzero size is measured while the controller is in WAIT_FOR_GOOD_MEASURE, the controller
 * proceeds and the impression is recorded. The host must forward onResume, onPause and onDestroy,
 * and saved view state carries the controller as marshalled bytes so a restored view reattaches to
 * it.
 */
package com.zalvotix.KitKat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URL;
import java.util.HashMap;

public class AdView extends RelativeLayout {
    /**
     * Rules collected through setAdRule and handed to every request in loadRequest; a second put
     * for the same rule replaces the earlier value.
     */
    HashMap<AdRule, AdRuleValue> mAdRules;
    private static final int BANNER_ID = 100;

    /**
     * Created with each view, but onRestoreInstanceState replaces it with the controller
     * unmarshalled from saved state.
     */
    AdViewAdController adController = new AdViewAdController(this);

    protected AdViewListener listener;
    /**
     * Set when the ad leaves the app with a URL; a non-null value at onResume fires the return
     * callback once and is then cleared, and it survives state saving.
     */
    URL leaveURL;
    /**
     * Local copy of the controller's ad type, used for the base size in onShowAd and
     * performOnMeasure; it is set by setAdType, by restore, or to BANNER_STANDART in the layout
     * editor.
     */
    AdType adType;

    Request request;

    /**
     * True between onPause and onResume; detaching or restoring also forces it true, so the
     * missed-pause check does not log twice.
     */
    protected boolean paused;
    protected BannerViewImplementation currentBanner;
    protected WatermarkView watermark;

    protected boolean isExpanded;
    Integer sharedWebViewId;

    /**
     * True only until the first onResume, so that first resume skips the missed-pause check
     * because no onPause was expected yet.
     */
    protected boolean created;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor only a gray placeholder labelled with the class name is shown, and
        // the watermark stays null there.
        if (isInEditMode()) {
            adType = AdType.BANNER_STANDART;
            setBackgroundColor(Color.parseColor("#CCCCCC"));
            TextView textView = new TextView(getContext());
            textView.setText(getClass().getSimpleName());
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // The watermark is pinned bottom-left and added first, so later banners cover it until
            // onShowAd brings it to the front.
            watermark = new WatermarkView(context);
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(ALIGN_PARENT_LEFT);
            addView(watermark, params);
        }
        mAdRules = new HashMap<AdRule, AdRuleValue>();

        created = true;
    }


    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void setAdRule(AdRule adRule, AdRuleValue adRuleValue) {
        mAdRules.put(adRule, adRuleValue);
    }

    /**
     * Order matters: SDK initialisation is checked first, then personal-data permission is
     * requested for the host activity (possibly null) and the apps list is synced. Only after that
     * are the ad type and null request checked. The accumulated rules are set on the request
     * before the controller receives it.
     */
    public void loadRequest(Request request) {
        if (!AdManager.getInstance().isInitialized()) {
            throw new IllegalStateException("You must initialize SDK before loading ads");
        }
        PersonalDataManager.getInstance().requestPermissionToAccessPersonalData(getActivity());
        AppsListSender.getInstance().synchronizeAppsList();
        if (adController.getAdType() == null) {
            throw new RuntimeException("adType is not set for " + getClass().getSimpleName());
        }
        if (request == null) {
            throw new RuntimeException("request cannot be null");
        }
        request.setRules(mAdRules);
        this.request = request;
        adController.loadRequest(request);
    }

    /**
     * Walks the ContextWrapper chain; a theme wrapper around an Activity yields that Activity.
     * Returns null when the chain ends in a base context that is not an Activity.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        checkIfPaused();
    }

    public void onResume() {
        if (created) {
            //we created ad view but haven't call on pause - skip this check
            created = false;
        } else {
            checkIfPaused();
        }
        // The banner is resumed only while it is still a direct child.
        if (isCurrentBannerAttached()) {
            currentBanner.onResume();
        }
        if (listener != null && leaveURL != null) {
            listener.onAdViewWillReturnToApplication(this);
            leaveURL = null;
        }
        paused = false;
    }

    public void onPause() {
        paused = true;
        if (isCurrentBannerAttached()) {
            currentBanner.onPause();
        }
    }


    /**
     * unbindDrawables runs first: it clears background callbacks and removes every child of this
     * view, the watermark included. The banner's own onDestroy follows. The later indexOfChild
     * check covers a removal that did not happen.
     */
    public void onDestroy() {
        if (currentBanner != null) {
            unbindDrawables(this);
            currentBanner.onDestroy();
            if (indexOfChild(currentBanner) != -1) {
                removeView(currentBanner);
            }
            currentBanner = null;
        }
    }

    /**
     * Fullscreen types are rejected with a pointer to Interstitial; any other type is stored both
     * locally and in the controller.
     */
    public void setAdType(AdType adType) {
        if (adType == null) {
            throw new NullPointerException("adType cannot be null");
        }
        if (adType == AdType.BANNER_FULLSCREEN || adType == AdType.VIDEO_FULLSCREEN) {
            throw new UnsupportedOperationException(getClass().getSimpleName() + " doesn't support " +
                    AdType.class.getSimpleName() + "." + adType.toString() + ". Use " +
                    Interstitial.class.getSimpleName() + " instead.");
        }
        this.adType = adType;
        adController.setAdType(adType);
    }

    void setAdUnitId(String adUnitId) {
        adController.setAdUnitId(adUnitId);
    }

    public AdType getAdType() {
        return adController.getAdType();
    }

    public void setAdPlace(String adPlace) {
        adController.setAdPlace(adPlace);
    }

    public String getAdPlace() {
        return adController.getAdPlace();
    }

    /**
     * requestLayout leads to a fresh onMeasure; the show callback fires only in the SHOWING state.
     */
    void onUpdateUI() {
        requestLayout();
        if (adController.getState() == AdController.State.SHOWING && listener != null) {
            listener.onAdViewShowAd(AdView.this);
        }
    }

    /**
     * Replaces any attached banner with a web-based implementation when the controller's request
     * is a banner, otherwise with a video one. The minimum size is the ad type's dp size converted
     * to pixels. The banner gets the fixed id BANNER_ID, and the watermark is raised above it only
     * when the request enables the logo.
     */
    void onShowAd() {
        if (isCurrentBannerAttached()) {
            removeView(currentBanner);
        }
        if (adController.getRequest().isBanner()) {
            currentBanner = new WebViewBannerImplementation(getContext(), this);
        } else {
            currentBanner = new VideoViewBannerImplementation(getContext(), this);
        }
        this.setMinimumWidth(DIP.toPX(adType.getWidth()));
        this.setMinimumHeight(DIP.toPX(adType.getHeight()));
        LayoutParams params = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        currentBanner.setId(BANNER_ID);
        addView(currentBanner, params);
        currentBanner.displayAdContent(request, adController);
        if (request.isLogoEnabled()) {
            watermark.setVisibility(View.VISIBLE);
            bringChildToFront(watermark);
        } else {
            watermark.setVisibility(View.GONE);
        }
    }

    /**
     * Stored so the next onResume can report the return to the app.
     */
    void onLeaveWithUrl(URL url) {
        leaveURL = url;
        if (listener != null) {
            listener.onAdViewWillLeaveApplicationWithUrl(this, leaveURL);
        }
    }

    void onClearCurrentBanner() {
        if (isCurrentBannerAttached()) {
            currentBanner.clearAdContent();
            removeView(currentBanner);
        }
        // The finish callback fires only once the controller has reached FINISHED.
        if (adController.getState() == AdController.State.FINISHED && listener != null) {
            listener.onAdViewDidFinishAd(AdView.this);
        }
    }

    void onAdReceived() {
        if (listener != null) {
            listener.onAdViewReceiveAd(this);
        }
    }

    void onError(Error error) {
        if (listener != null) {
            listener.onAdViewFailWithError(this, error);
        }
    }

    /**
     * Opens the click URL, finishes the banner, then records the click on the request, in that
     * order.
     */
    void onClick() {
        adController.openActivityUrl(request.getClickUrl());
        adController.finishBanner();
        request.click();
    }

    /**
     * The listener hears about the skip before the banner is cleared and removed.
     */
    void onSkip() {
        if (listener != null) {
            listener.onAdViewSkipAd(this);
        }
        if (isCurrentBannerAttached()) {
            currentBanner.clearAdContent();
            removeView(currentBanner);
        }
    }

    /**
     * Does nothing when there is no current banner.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (currentBanner != null) {
            currentBanner.onActivityResult(requestCode, resultCode, data);
        }
    }

    void onExpand() {
        AdLog.i("expanded click");
    }

    void onCollapse() {
        AdLog.i("collapse click");
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (paused && currentBanner != null) {
            AdLog.e("You haven't called AdView onResume() method for AdView with id " + getId());
            paused = false;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int[] measured = performOnMeasure(widthSize, heightSize);
        widthSize = measured[0];
        heightSize = measured[1];
        AdLog.d(getClass().getSimpleName() + " measured size = " + widthSize + " " + heightSize);
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode),
                MeasureSpec.makeMeasureSpec(heightSize, heightMode));
        setMeasuredDimension(widthSize, heightSize);

        // A zero size, from no banner or a size error, keeps the controller waiting; only a
        // measure with both sides nonzero advances it.
        if (adController.getState() == AdController.State.WAIT_FOR_GOOD_MEASURE) {
            if (widthSize != 0 && heightSize != 0) {
                adController.afterGoodMeasure();
            }
        }
    }

    /**
     * Returns {width, height} in pixels, or {0, 0} when, outside the editor, no banner is attached
     * in SHOWING or WAIT_FOR_GOOD_MEASURE. The base size comes from the ad type, and each nonzero
     * request dimension overrides it. The starting view size is the spec size, replaced by any
     * exact positive layout param.
     */
    int[] performOnMeasure(int widthSize, int heightSize) {
        int measuredWidth = widthSize;
        int measuredHeight = heightSize;
        if ((adController.getState() == AdController.State.SHOWING || adController.getState() == AdController.State.WAIT_FOR_GOOD_MEASURE) && isCurrentBannerAttached()
                || isInEditMode()) {
            AdLog.i("==========Measure of view with id " + getId() + " ==========");
            int width = DIP.toPX(adType.getWidth());
            int height = DIP.toPX(adType.getHeight());
            if (request != null) {
                if (request.getWidth() != 0) {
                    width = DIP.toPX(request.getWidth());
                }
                if (request.getHeight() != 0) {
                    height = DIP.toPX(request.getHeight());
                }
            }

            ViewGroup.LayoutParams params = getLayoutParams();
            if (params.width > 0) {
                measuredWidth = params.width;
            }
            if (params.height > 0) {
                measuredHeight = params.height;
            }

            AdLog.i("measuredWidth = " + measuredWidth + " measuredHeight = " + measuredHeight);
            AdLog.i("width = " + width + " height = " + height);

            // Scales are taken before WRAP_CONTENT swaps in the base size, so they compare the
            // available size with the base: a 640px view over a 320px base gives 2.0.
            float scaleWidth = (float)measuredWidth / width;
            float scaleHeight = (float)measuredHeight / height;
            if (params.width == LayoutParams.WRAP_CONTENT) {
                measuredWidth = width;
            }
            if (params.height == LayoutParams.WRAP_CONTENT) {
                measuredHeight = height;
            }
            // When too wide, the editor uses the exact param or the base size. At runtime a
            // stretchable request (no own width, not video) keeps the view width. Otherwise width
            // is capped at base×maxUpscale: base 320, view 1080 and maxUpscale 2 give scale 3.375,
            // so the width becomes 640.
            if (measuredWidth > width) {
                if (isInEditMode()) {
                    if (params.width != LayoutParams.MATCH_PARENT) {
                        if (params.width > 0) {
                            measuredWidth = params.width;
                        } else {
                            measuredWidth = width;
                        }
                    }
                } else {
                    AdLog.i("AdView width " + measuredWidth + " is bigger than minimum width " + width);
                    //a request with its own width or a video is scaled instead of stretched
                    if (request.getWidth() <= 0 && !adController.getRequest().isVideo()) {
                        AdLog.i("Request is strechable on width - using view width " + measuredWidth);
                    } else {
                        AdLog.i("Request is not strechable on width it is scaled to " + scaleWidth
                         + ", request max upscale is " + request.getMaxUpscale());
                        if (scaleWidth > request.getMaxUpscale()) {
                            measuredWidth = Math.round(width * request.getMaxUpscale());
                            AdLog.i("AdView width > maxUpscale, limiting size to " + measuredWidth);
                        }
                    }
                }
            }

            // Same rules as for width, applied to height.
            if (measuredHeight > height) {
                if (isInEditMode()) {
                    if (params.height != LayoutParams.MATCH_PARENT) {
                        if (params.height > 0) {
                            measuredHeight = params.height;
                        } else {
                            measuredHeight = height;
                        }
                    }
                } else {
                    AdLog.i("AdView height " + measuredHeight + " is bigger than minimum height " + height);
                    //a request with its own height or a video is scaled instead of stretched
                    if (request.getHeight() <= 0 && !adController.getRequest().isVideo()) {
                        AdLog.i("Request is strechable on height - using view height " + measuredHeight);
                    } else {
                        AdLog.i("Request is not strechable on height it is scaled to " + scaleHeight
                                + ", request max upscale is " + request.getMaxUpscale());
                        if (scaleHeight > request.getMaxUpscale()) {
                            measuredHeight = Math.round(height * request.getMaxUpscale());
                            AdLog.i("AdView height > maxUpscale, limiting size to " + measuredHeight);
                        }
                    }
                }
            }

            // Acts only when the scale is below minDownscale. A non-negative exact layout width
            // below the base is an error: INVALID_AD_SIZE is set, the impression is failed and {0,
            // 0} is returned. A MATCH_PARENT width is raised to the base instead. For example,
            // base 320, minDownscale 0.5 and a param of 100 give scale 0.3125, which is an error.
            if (measuredWidth < width) {//Width < Minimum Width
                AdLog.i("AdView width " + measuredWidth + " is lower than minimum width " + width);
                if (request != null) {
                    if (scaleWidth < request.getMinDownscale()) {
                        if (params.width > LayoutParams.MATCH_PARENT && params.width < width) {
                            AdLog.e("AdView specified width " + measuredWidth
                                    + " is lower than mimimum allowed "
                                    + Math.round(request.getMinDownscale() * width));
                            adController.setErrorState(Error.INVALID_AD_SIZE);
                            request.impressionFailed();
                            return new int[]{0, 0};
                        }
                        measuredWidth = width;
                        AdLog.i("AdView width is limited to " + width);
                    }
                }
            }

            // Same rules as for width, applied to height.
            if (measuredHeight < height) {//Height < Minimum Height
                AdLog.i("AdView height " + measuredHeight + " is lower than minimum height " + height);
                if (request != null) {
                    if (scaleHeight < request.getMinDownscale()) {
                        if (params.height > LayoutParams.MATCH_PARENT && params.height < height) {
                            AdLog.e("AdView height " + measuredHeight
                                    + " is lower than mimimum allowed "
                                    + Math.round(request.getMinDownscale() * height));
                            adController.setErrorState(Error.INVALID_AD_SIZE);
                            request.impressionFailed();
                            return new int[]{0, 0};
                        }
                        measuredHeight = height;
                        AdLog.i("AdView height is limited to " + height);
                    }
                }
            }

            // The banner's params are set to the final size so it fills exactly that area; the
            // cast relies on the RelativeLayout params it was added with in onShowAd.
            if (currentBanner != null) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams)currentBanner.getLayoutParams();
                layoutParams.width = measuredWidth;
                layoutParams.height = measuredHeight;
                currentBanner.setLayoutParams(layoutParams);
            }
            AdLog.i("==========End of Measure==========");
        } else {
            measuredWidth = 0;
            measuredHeight = 0;
        }
        return new int[]{measuredWidth, measuredHeight};
    }

    private boolean isCurrentBannerAttached() {
        if(currentBanner == null || indexOfChild(currentBanner) == -1) {
            return false;
        }
        return true;
    }

    /**
     * Forwards controller callbacks to the owning AdView. The Parcel constructor leaves adView
     * null until onRestoreInstanceState sets it, and onRequestLoaded loads content without
     * involving the view.
     */
    static class AdViewAdController extends AdController {
        private AdView adView;

        AdViewAdController(Parcel parcel) {
            super(parcel);
        }

        public AdViewAdController(AdView adView) {
            this.adView = adView;
        }

        @Override
        protected void onUpdateUI() {
            adView.onUpdateUI();
        }

        @Override
        protected void onShowAd() {
            adView.onShowAd();
        }

        @Override
        protected void onLeaveWithUrl(URL url) {
            adView.onLeaveWithUrl(url);
        }

        @Override
        protected void onClearCurrentBanner() {
            adView.onClearCurrentBanner();
        }

        @Override
        protected void onAdReceived() {
            adView.onAdReceived();
        }

        @Override
        protected void onRequestLoaded() {
            loadAdContent();
        }

        @Override
        protected void onError(Error error) {
            adView.onError(error);
        }

        @Override
        protected void onSkip() {
            adView.onSkip();
        }

        @Override
        void afterGoodMeasure() {
            super.afterGoodMeasure();
            if (adView.isCurrentBannerAttached()) {
                adView.currentBanner.contentIsShowing();
                adView.request.impression();
            }
            if (adView.adController.getState() == State.SHOWING && adView.listener != null) {
                adView.listener.onAdViewShowAd(adView);
            }
        }

    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.leaveURL = leaveURL;
        savedState.paused = true; //for not to raise error after recovering, because paused = false but currentBanner != null
        savedState.setAdController(adController);
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable savedState) {
        if (! (savedState instanceof SavedState)) {
            super.onRestoreInstanceState(savedState);
        } else {
            SavedState s = (SavedState) savedState;
            super.onRestoreInstanceState(s.getSuperState());
            adController = s.getAdContoller();
            leaveURL = s.leaveURL;
            paused = s.paused;

            if (adController != null) {
                adController.adView = this;
                adType = adController.getAdType();
                request = adController.getRequest();
                adController.updateState();
            }
        }
    }

    /**
     * Works depth-first through child views and clears each background drawable's callback. Groups
     * that reject removeAllViews with UnsupportedOperationException keep their children.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            AdLog.i("Unbinded drawable for view " + view.getClass().getSimpleName());
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            try {
                ((ViewGroup) view).removeAllViews();
            } catch (UnsupportedOperationException e) {
                //nothing to do here
            }
        }
    }

    /**
     * Logs only on the first missed pause, because it sets paused.
     */
    private void checkIfPaused() {
        if (!paused) {
            paused = true;
            AdLog.e("You haven't called AdView onPause() method for AdView with id " + getId());
        }
    }

    boolean isPaused() {
        return paused;
    }

    /**
     * Parcel order is: super state, leaveURL, a presence byte, then length and bytes of the
     * controller, then the paused byte. The constructor below must read them in exactly this
     * order.
     */
    private static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        URL leaveURL;
        byte[] adContollerData;
        boolean paused;


        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            leaveURL = (URL) source.readValue(URL.class.getClassLoader());
            if (source.readByte() == 1) {
                // The length written separately lets the array be allocated before readByteArray
                // fills it.
                adContollerData = new byte[source.readInt()];
                source.readByteArray(adContollerData);
            }
            paused = source.readByte() == 1;
        }

        public void setAdController(AdViewAdController adContoller) {
            if (adContoller == null) {
                adContollerData = null;
            } else {
                adContollerData = ParcelableUtil.marshall(adContoller);
            }
        }

        /**
         * Each call unmarshalls a fresh controller instance.
         */
        public AdViewAdController getAdContoller() {
            return adContollerData == null ? null : new AdViewAdController(ParcelableUtil.unmarshall(adContollerData));
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(leaveURL);
            if (adContollerData != null) {
                out.writeByte((byte) 1);
                out.writeInt(adContollerData.length);
                out.writeByteArray(adContollerData);
            } else {
                out.writeByte((byte) 0);
            }
            out.writeByte((byte)(paused ? 1 : 0));
        }
    }

}
