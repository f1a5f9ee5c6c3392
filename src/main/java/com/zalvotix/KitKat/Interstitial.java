/*
 * Manages one full-screen ad, from loading to display. loadRequest gives a Request to an
 * AdController whose callbacks lead here. Banner requests render HTML into a SharedWebView, video
 * requests cache the VAST video in the background, and any other request is ready at once.
 * Readiness sets ready and notifies the InterstitialListener. showFromActivity stores the instance
 * in the static registry by id and starts InterstitialActivity, passing the web view by id. The
 * Parcelable form rebuilds an instance and reattaches it to that same SharedWebView. A banner
 * becomes ready on its first page load, on a JavaScript bannerLoaded after waitUntilLoaded, or,
 * for old-version banners, on setConfig, with a ten-tick timeout ending in NO_FILL.
 */
package com.zalvotix.KitKat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;

/**
 * Class for creating full-screen ads
 *
 */
public class Interstitial implements Parcelable {
    /**
     * Registry of shown interstitials keyed by id. showFromActivity adds entries and destroy
     * removes them, so entries are held strongly until destroy runs.
     */
    static SparseArray<Interstitial> INTERSTITIALS = new SparseArray<>();

    /**
     * Each constructed instance takes the next id, starting at 0. Instances rebuilt from a Parcel
     * reuse the id that was written.
     */
    private static Integer INTERSTITIAL_ID = 0;
    URL leaveUrl;
    private int id;
    private File videoFile;
    private InterstitialListener listener;
    private Request request;
    private AdType adType;
    private boolean ready;
    private boolean shown;
    private HashMap<AdRule, AdRuleValue> mAdRules;
    /**
     * Reference-counted handle to the SharedWebView; only its id crosses a Parcel.
     */
    private ReferencesCounter<SharedWebView> sharedWebView;
    private InterstitalAdvClientApiListener interstitalAdvClientApiListener;
    private InterstitialWebViewClient interstitialWebViewClient;

    /**
     * Main-thread handler for the old-banner timeout and for work posted from JavaScript bridge
     * calls.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private AdController adController = new AdController() {
        @Override
        protected void onLeaveWithUrl(URL leaveUrl) {

        }

        @Override
        protected void onError(Error error) {
            // Reconnects the web view client to this instance so that later page events reach it
            // again.
            if (interstitialWebViewClient != null)
                interstitialWebViewClient.interstitial = Interstitial.this;
            if (listener != null) {
                listener.onInterstitialFailWithError(Interstitial.this, error);
            }
        }

        @Override
        protected void onClearCurrentBanner() {
        }

        @Override
        protected void onRequestLoaded() {
            // Chooses the loading path by request kind. A video request without a VAST document
            // skips caching and is ready immediately.
            if (Interstitial.this.request.isBanner()) {
                loadAdContent();
            } else if (Interstitial.this.request.isVideo() && Interstitial.this.request.getVastDocument() != null) {
                preloadVideo();
            } else {
                interstitialReady();
            }
        }

        @Override
        protected void onShowAd() {
            if (Interstitial.this.request.isBanner()) {
                // Each banner show creates a new SharedWebView, with this instance's JS listener
                // and web view client attached.
                createSharedWebView();
            }
            if (Interstitial.this.sharedWebView != null) {
                // The ad HTML is wrapped with the JS proxy and loaded with the ad URL as its base,
                // so relative links inside it resolve against that URL.
                String html = AdvClientApi.injectJavascriptProxy(getRequest().getAdContent());
                if (Interstitial.this.interstitialWebViewClient != null) {
                    Interstitial.this.interstitialWebViewClient.interstitial = Interstitial.this;
                }
                if (getRequest().isOldVersion()) {
                    // Old-version banners get the legacy JS interface before the page loads. They
                    // report readiness through setConfig, not through a page-finished event.
                    Interstitial.this.sharedWebView.get().addOldJavascriptInterface();
                }
                Interstitial.this.sharedWebView.get().getWebView(AdManager.getInstance().getContext()).loadDataWithBaseURL(getRequest().getAdUrl(), html, "text/html", "UTF-8", null);
                if (getRequest().isOldVersion()) {
                    // The first tick runs 1 s after loading. Each tick reschedules itself 1 s
                    // later, so NO_FILL is raised after about 10 s unless interstitialReady
                    // cancels it first.
                    timeoutRunnable = new OldBannerInterstitialTimeoutRunnable(Interstitial.this);
                    Interstitial.this.handler.postDelayed(timeoutRunnable, 1000);
                }
            }
        }

        @Override
        protected void onUpdateUI() {

        }
    };

    /**
     * Creates new {@link Interstitial} with specified ad type
     *
     * @param adType ad type
     */
    public Interstitial(AdType adType) {
        // The id is taken before the arguments are checked, so a constructor call that throws
        // still uses up an id.
        id = INTERSTITIAL_ID;
        INTERSTITIAL_ID++;
        if (adType == null) {
            throw new NullPointerException("adType cannot be null");
        }
        if (!adType.isFullscreen()) {
            throw new UnsupportedOperationException(Interstitial.class.getSimpleName() + " doesn't support " + AdType.class.getSimpleName() + "." + adType.toString() + ". Use " + AdView.class.getSimpleName() + " instead.");
        }
        this.adType = adType;
        ready = false;
        shown = false;
        mAdRules = new HashMap<>();
    }

    @SuppressLint("JavascriptInterface")
    private Interstitial(Parcel in) {
        adType = (AdType) in.readValue(AdType.class.getClassLoader());
        listener = (InterstitialListener) in.readValue(InterstitialListener.class.getClassLoader());
        request = (Request) in.readValue(Request.class.getClassLoader());
        ready = (in.readByte() != 0);
        String videoFilePath = in.readString();
        // An empty string is the marker for no video file.
        if (!TextUtils.isEmpty(videoFilePath)) {
            videoFile = new File(videoFilePath);
        }
        int webViewId = in.readInt();
        // -1 is the marker for no web view. Otherwise the existing SharedWebView is looked up by
        // id, and a new listener and client are attached so this copy gets its JS and page events.
        if (webViewId != -1) {
            sharedWebView = new ReferencesCounter<SharedWebView>(SharedWebView.getInstance(webViewId));
            interstitalAdvClientApiListener = new InterstitalAdvClientApiListener(this);
            sharedWebView.get().addAdvClientApiListener(interstitalAdvClientApiListener);
            WebView webView = sharedWebView.get().getWebView(AdManager.getInstance().getContext());

            interstitialWebViewClient = new InterstitialWebViewClient(this);
            webView.setWebViewClient(interstitialWebViewClient);
        }
        shown = in.readByte() == 0 ? false : true;
        mAdRules = (HashMap<AdRule, AdRuleValue>) in.readValue(HashMap.class.getClassLoader());
        id = in.readInt();
    }

    /**
     * Sets {@link AdRule} and {@link AdRuleValue} for current instance. All ad rules must be set
     * before loading a request
     *
     * @param rule  ad rule
     * @param value ad rule value
     */
    public void setAdRule(AdRule rule, AdRuleValue value) {
        // Rules reach the request only when loadRequest calls setRules.
        mAdRules.put(rule, value);
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }


    /**
     * Loads new {@link Request}. Does nothing if an ad is already loaded
     *
     * @param request request to load
     */
    public void loadRequest(Request request) {
        if (!AdManager.getInstance().isInitialized()) {
            throw new IllegalStateException("You must initialize SDK before loading ads");
        }

        if (adType == null) {
            throw new IllegalStateException("adType is not set for " + getClass().getSimpleName());
        }
        if (request == null) {
            throw new NullPointerException("request cannot be null");
        }
        // ready is set to false only in the constructor, so once an ad is ready, later loadRequest
        // calls only log a warning.
        if (ready) {
            AdLog.w("Interstitial is already loaded");
        } else {
            request.setRules(mAdRules);
            this.request = request;
            // Cancels any old-banner timeout left from an earlier attempt, so it cannot report
            // NO_FILL for this new load.
            removeTimeoutCallback();
            // Connecting the request and controller sends onRequestLoaded, onShowAd and onError
            // back to this instance.
            request.setAdController(adController);
            adController.setAdType(adType);
            adController.loadRequest(request);
        }
    }

    /**
     * Shows interstitial activity
     *
     * @param activity activity
     */
    @SuppressLint("NewApi")
    public void showFromActivity(Activity activity) {
        if (request == null) {
            throw new IllegalStateException(Request.class.getSimpleName() + " is not set for " + Interstitial.class.getSimpleName());
        }
        if (adType == null) {
            throw new IllegalStateException(AdType.class.getSimpleName() + " is not set for " + Interstitial.class.getSimpleName());

        }
        if (activity == null) {
            throw new NullPointerException("activity cannot be null");
        }
        // Each blocking condition only logs a warning, and the activity starts only when the
        // request has finished loading, the ad is ready and it has not been shown yet.
        if (request.isRequestLoading()) {
            AdLog.w("Request is still loading in " + getClass().getSimpleName());
        } else if (!ready) {
            AdLog.w("Interstitial is not ready");
        } else if (shown) {
            AdLog.w("Interstitial was already shown");
        } else {
            if (interstitialWebViewClient != null) {
                // Disconnects the web view client from this instance while the activity owns the
                // page, so page finish and error events no longer act on it.
                interstitialWebViewClient.interstitial = null;
            }
            INTERSTITIALS.put(id, this);
            Intent intent = new Intent(activity, InterstitialActivity.class);
            intent.putExtra("INTENT_PARAM_AD_TYPE", adType);
            intent.putExtra("INTENT_PARAM_REQUEST", request);
            intent.putExtra("INTENT_PARAM_INTERSTITIAL_ID", id);
            if (sharedWebView != null) {
                // The web view is passed by id so the activity can reattach to the same
                // SharedWebView and its already-loaded page.
                intent.putExtra("INTENT_PARAM_WEB_VIEW_ID", sharedWebView.get().getId());
            }
            if (videoFile != null) {
                intent.putExtra("INTENT_PARAM_VIDEO_FILE", videoFile.getAbsolutePath());
            }
            activity.startActivity(intent);
            // Set only after the activity starts, so each instance is shown at most once.
            shown = true;
        }
    }

    void setAdUnitId(String adUnitId) {
        adController.setAdUnitId(adUnitId);
    }

    /**
     * Sets ad place for current instance
     *
     * @param adPlace ad place name
     */
    public void setAdPlace(String adPlace) {
        adController.setAdPlace(adPlace);
    }

    /**
     * Gets ad type for current instance
     *
     * @return ad type
     */
    public AdType getAdType() {
        return adType;
    }

    /**
     * Gets ad place for current instance
     *
     * @return ad place
     */
    public String getAdPlace() {
        return adController.getAdPlace();
    }

    /**
     * Check if current instance is loading any requests
     *
     * @return true if currently loading
     */
    public boolean isLoading() {
        // True during either loading phase: fetching the request or loading its content.
        return adController.getState() == AdController.State.REQUEST_LOADING || adController.getState() == AdController.State.CONTENT_LOADING;
    }

    /**
     * Checks if ads for current instance are ready to be shown
     *
     * @return true if ready
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Gets interstitial listener associated with current instance
     *
     * @return interstitial listener
     */
    public InterstitialListener getListener() {
        return listener;
    }

    /**
     * Cancels the timeout, removes the instance from the registry and drops the listener, so no
     * callbacks reach the app afterwards.
     */
    void destroy() {
        removeTimeoutCallback();
        INTERSTITIALS.remove(id);
        listener = null;
    }

    /*******************************/
    /**  Video content downloading */
    /*******************************/

    private void preloadVideo() {
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                // Caching runs off the main thread. onPostExecute runs on the main thread and
                // marks the ad ready even when the returned file is null; showFromActivity then
                // leaves out the video extra.
                return VideoCache.getInstance().cacheVideo(request.getVastDocument());
            }

            @Override
            protected void onPostExecute(File file) {
                super.onPostExecute(file);
                videoFile = file;
                interstitialReady();
            }
        }.execute();
    }

    /*******************************/
    /**  Banner content loading   */
    /*******************************/

    private OldBannerInterstitialTimeoutRunnable timeoutRunnable;

    private void interstitialReady() {
        // Cancelling the timeout here keeps a late tick from reporting NO_FILL after a successful
        // load.
        ready = true;
        removeTimeoutCallback();
        if (listener != null) {
            listener.onInterstitialReceiveAd(this);
        }
    }

    private void removeTimeoutCallback() {
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        timeoutRunnable = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. writeValue accepts the listener and
        // request only if they are parcelable, serializable or null.
        dest.writeValue(adType);
        dest.writeValue(listener);
        dest.writeValue(request);
        dest.writeByte((byte) (ready ? 1 : 0));
        // An empty string stands for no video file, matching the isEmpty check on read.
        dest.writeString(videoFile != null ? videoFile.getAbsolutePath() : new String());
        dest.writeInt(sharedWebView != null ? sharedWebView.get().getId() : -1);
        dest.writeByte((byte) (shown ? 1 : 0));
        dest.writeValue(mAdRules);
        dest.writeInt(id);
    }

    public static final Creator<Interstitial> CREATOR = new Creator<Interstitial>() {
        @Override
        public Interstitial createFromParcel(Parcel in) {
            return new Interstitial(in);
        }

        @Override
        public Interstitial[] newArray(int size) {
            return new Interstitial[size];
        }
    };

    private void createSharedWebView() {
        sharedWebView = new ReferencesCounter<SharedWebView>(SharedWebView.newInstance(AdManager.getInstance().getContext()));
        interstitalAdvClientApiListener = new InterstitalAdvClientApiListener(this);
        sharedWebView.get().addAdvClientApiListener(interstitalAdvClientApiListener);
        WebView webView = sharedWebView.get().getWebView(AdManager.getInstance().getContext());

        interstitialWebViewClient = new InterstitialWebViewClient(this);
        webView.setWebViewClient(interstitialWebViewClient);
    }

    /**
     * Disconnects the web view client and cancels the timeout when the instance is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        if (interstitialWebViewClient != null) {
            interstitialWebViewClient.interstitial = null;
        }
        removeTimeoutCallback();
    }

    private static class OldBannerInterstitialTimeoutRunnable implements Runnable {
        /**
         * Weak, so a pending tick does not keep the interstitial alive; once it is collected, the
         * chain stops.
         */
        private WeakReference<Interstitial> interstitialRef;
        private int ticker;

        public OldBannerInterstitialTimeoutRunnable(Interstitial interstitial) {
            interstitialRef = new WeakReference<>(interstitial);
        }

        @Override
        public void run() {
            ticker++;
            if (interstitialRef.get() != null) {
                // On the tenth tick the controller enters the NO_FILL error state; every earlier
                // tick reschedules itself 1 s later.
                if (ticker == 10) {
                    interstitialRef.get().adController.setErrorState(Error.NO_FILL);
                } else {
                    interstitialRef.get().handler.postDelayed(this, 1000);
                }
            }
        }
    }

    /**
     * JavaScript interface methods run on a WebView background thread, so any work that touches
     * the interstitial is posted to the main thread.
     */
    private static class InterstitalAdvClientApiListener extends SharedWebView.AdvClientApiListener {
        private WeakReference<Interstitial> interstitialRef;
        private boolean waitUntilLoaded;

        public InterstitalAdvClientApiListener(Interstitial interstitial) {
            interstitialRef = new WeakReference<>(interstitial);
        }

        @Override
        @JavascriptInterface
        public void bannerLoaded() {
            super.bannerLoaded();
            if (interstitialRef.get() != null) {
                interstitialRef.get().handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // bannerLoaded marks the ad ready only if the page first called
                        // waitUntilLoaded; otherwise readiness comes from onPageFinished.
                        if (waitUntilLoaded && interstitialRef.get() != null) {
                            interstitialRef.get().interstitialReady();
                        }
                    }
                });

            }
        }

        @Override
        @JavascriptInterface
        public void waitUntilLoaded() {
            super.waitUntilLoaded();
            // This flag also stops onPageFinished from marking the ad ready, so readiness waits
            // for bannerLoaded.
            waitUntilLoaded = true;
        }

        @Override
        @JavascriptInterface
        public void setConfig(final String config) {
            super.setConfig(config);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
                    // An empty config is ignored. Otherwise the old-banner config is stored, this
                    // listener is removed so later calls do nothing, and the ad is marked ready.
                    if (!TextUtils.isEmpty(config) && interstitialRef.get() != null) {
                        Interstitial interstitial = interstitialRef.get();
                        if (interstitial.sharedWebView != null) {
                            AdLog.v("Received config " + config);
                            interstitial.sharedWebView.get().setOldBannerConfig(config);
                        }

                        interstitial.sharedWebView.get().removeAdvClientApiListener(InterstitalAdvClientApiListener.this);
                        interstitialRef.get().interstitialReady();
                    }
                }
            });
        }
    }

    private static class InterstitialWebViewClient extends WebViewClient {
        /**
         * Makes only the first finished page count, so later navigations inside the ad do not
         * report readiness again.
         */
        private boolean loadedFirstTime = false;
        private Interstitial interstitial;

        public InterstitialWebViewClient(Interstitial interstitial) {
            this.interstitial = interstitial;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (interstitial != null && !loadedFirstTime) {
                loadedFirstTime = true;
                // New-version banners become ready on first load unless the page asked to wait;
                // old-version banners wait for setConfig.
                if (!interstitial.request.isOldVersion() && !interstitial.interstitalAdvClientApiListener.waitUntilLoaded) {
                    interstitial.interstitialReady();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (interstitial != null) {
                // A page load error tells the controller the content failed to show and cancels
                // the timeout, so NO_FILL is not reported as well.
                interstitial.adController.failedToShowContent(interstitial.request);
                interstitial.removeTimeoutCallback();
            }
        }
    }
}
