/*
 * Shows an HTML ad in a WebView taken from a reference-counted shared container, and passes the
 * page's JavaScript calls back to the ad controller. The constructor reuses the container
 * registered under the ad view's sharedWebViewId, or creates a new one. It then binds a JavaScript
 * bridge and a page client and adds the view at full size. displayAdContent either loads the
 * markup or, when a shared id is set, only reruns the init script; onResume, onPause and onDestroy
 * rebind, unbind and release the view. Bridge calls are reposted to mainLoopHandler, and for
 * old-version requests a once-per-second monitor sets no-fill unless setConfig, a load error or a
 * close cancels it first.
 */
package com.zalvotix.KitKat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

class WebViewBannerImplementation extends BannerViewImplementation {

    /**
     * Value that open rejects along with an empty url; track compares against the same literal
     * written inline.
     */
    private static final String UNDEFINED = "undefined";

    /**
     * The WebView currently taken from the shared container; onResume fetches it again, so it can
     * change while this object lives.
     */
    private InterceptClickWebView webView;
    /**
     * Set only by setConfig from JSON the page sends. While it is non-null, clicks go through
     * bannerWithBannerConfigClicked and willInterceptTouch returns true.
     */
    private BannerConfig bannerConfig;
    /**
     * Bridge object the page sees as AdvClientAPIProxy, and also as AdvClientAPI for old-version
     * requests. onPageFinished reads its waitUntilLoaded flag.
     */
    private WebViewAdvClientApi webViewAdvClientApi;
    /**
     * Pending old-banner monitor, or null; removeTimeoutCallback both flags it and unposts it.
     */
    private OldBannerTimeoutRunnable timeoutRunnable;
    /**
     * Lets onPageFinished act only on its first call; setConfig also sets it for old-version
     * requests so the content is not shown a second time.
     */
    private boolean finishedFirstTime = false;
    /**
     * Wrapper around the shared container; set to null at the end of onDestroy.
     */
    private ReferencesCounter<SharedWebView> sharedWebView;
    /**
     * Shortcut to the main loop handler.
     */
    private Handler mainLoopHandler = new Handler(Looper.getMainLooper());

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(11)
    public WebViewBannerImplementation(Context context, AdView adView) {
        super(context, adView);
        // The registered container is reused only when the id is set and still resolves to an
        // instance; in every other case a new container is made for this context.
        if (adView.sharedWebViewId != null && SharedWebView.getInstance(adView.sharedWebViewId) != null) {
            sharedWebView = new ReferencesCounter<>(SharedWebView.getInstance(adView.sharedWebViewId));
        } else {
            sharedWebView = new ReferencesCounter<>(SharedWebView.newInstance(getContext()));
        }
        // Listeners left by a banner that used this container before are dropped, so container
        // callbacks reach only this banner.
        sharedWebView.get().removeAllAdvClientApiListeners();
        sharedWebView.get().addAdvClientApiListener(new WebViewAdvClientApi(this));

        webView = sharedWebView.get().getWebView(getContext());

        // This is a second bridge instance, separate from the listener registered above; it is the
        // one bound into the page and read by onPageFinished.
        webViewAdvClientApi = new WebViewAdvClientApi(this);

        webView.addJavascriptInterface(webViewAdvClientApi, "AdvClientAPIProxy");

        webView.setAdView(adView);
        webView.setWebViewClient(new WebViewBannerWebViewClient(this));

        // Full-size params, pinned to all four edges of the parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // A shared WebView may still sit in another banner's layout, and an Android view can have
        // only one parent, so it is detached first; otherwise addView would throw.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }

        addView(webView, layoutParams);
    }

    @Override
    protected void displayAdContent(Request request, AdController controller) {
        super.displayAdContent(request, controller);

        // Non-fullscreen banners get a touch listener that returns false, so the WebView still
        // receives and handles each touch.
        if (getAdController().getAdType() != AdType.BANNER_FULLSCREEN) {
            webView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    }
                    return false;
                }
            });
        }

        // Without a shared id the markup is loaded here. With one, the shared view already holds
        // the page, so only the init script runs and the content is shown, counted as an
        // impression and marked showing right away.
        if (getAdView().sharedWebViewId == null) {
            // The markup goes through injectJavascriptProxy before loading; the ad url is used as
            // base url, so relative links in the markup resolve against it.
            String adContent = AdvClientApi.injectJavascriptProxy(request.getAdContent());
            webView.loadDataWithBaseURL(request.getAdUrl(), adContent, "text/html", "UTF-8", null);
            // Old-version markup calls AdvClientAPI by that name, so the same bridge object is
            // bound under it as well.
            if (request.isOldVersion()) {
                webView.addJavascriptInterface(webViewAdvClientApi, "AdvClientAPI");
            }
            // Calls the page's iv_initStat hook only if the page defines one.
            webView.loadUrl("javascript:(function(){if (window.iv_initStat){iv_initStat();}}());");
            if (request.isOldVersion()) {
                removeTimeoutCallback();
                // The first check runs one second later and the monitor reposts itself each
                // second. Its tenth run comes about ten seconds after this post and sets NO_FILL.
                timeoutRunnable = new OldBannerTimeoutRunnable(this);
                mainLoopHandler.postDelayed(timeoutRunnable, TimeUnit.SECONDS.toMillis(1L));
            }
        } else {
            webView.loadUrl("javascript:(function(){if (window.iv_initStat){iv_initStat();}}());");
            // Nothing is loaded on this path, so showing is reported here directly rather than
            // from onPageFinished.
            getAdController().showContent();
            getRequest().impression();
            contentIsShowing();
        }
    }

    @Override
    boolean onClick() {
        // Returns true only when a page config exists; without one nothing happens and false is
        // returned.
        boolean handled = false;

        if (bannerConfig != null) {
            bannerWithBannerConfigClicked();
            handled = true;
        }
        return handled;
    }

    public boolean willInterceptTouch() {
        // True if a config exists, if the request does not ask to intercept touches, or if a click
        // url is set. For example, interceptTouches true, an empty click url and no config gives
        // false.
        return bannerConfig != null || !getRequest().isInterceptTouches() || !TextUtils.isEmpty(getRequest().getClickUrl());
    }

    @Override
    protected void clearAdContent() {
        // The monitor is cancelled first so it cannot set no-fill after the content is cleared;
        // clearCache(true) also removes cached disk files.
        removeTimeoutCallback();
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();

        if (sharedWebView != null) {
            // Another banner built on the same container clears all listeners in its constructor,
            // so this banner registers itself again on resume.
            sharedWebView.get().removeAllAdvClientApiListeners();
            sharedWebView.get().addAdvClientApiListener(new WebViewAdvClientApi(this));
            webView = sharedWebView.get().getWebView(getContext());
            webViewAdvClientApi = new WebViewAdvClientApi(this);

            // removeJavascriptInterface exists only from API 11; the old binding is removed before
            // the fresh bridge object is bound under the same name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.removeJavascriptInterface("AdvClientAPIProxy");
            }
            webView.addJavascriptInterface(webViewAdvClientApi, "AdvClientAPIProxy");

            // The view is reattached only when it has no parent; unlike the constructor, a view
            // still held by another layout is left in place.
            if (webView.getParent() == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                addView(webView, layoutParams);
            }
        }

        AdView adView = getAdView();
        webView.setAdView(adView);

        // WebView.onResume and onPause exist only from API 11, hence the version guard here and in
        // onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }

        // Content is reloaded and the old-version monitor restarted only when the ad view reports
        // it was paused.
        if (getAdView().isPaused()) {
            if (sharedWebView == null) {
                String adContent = AdvClientApi.injectJavascriptProxy(getRequest().getAdContent());
                webView.loadDataWithBaseURL(getRequest().getAdUrl(), adContent, "text/html", "UTF-8", null);
                webView.loadUrl("javascript:(function(){if (window.iv_initStat){iv_initStat();}}());");
            }

            if (getRequest().isOldVersion()) {
                // Reinit timeout
                removeTimeoutCallback();
                timeoutRunnable = new OldBannerTimeoutRunnable(this);
                mainLoopHandler.postDelayed(timeoutRunnable, TimeUnit.SECONDS.toMillis(1L));
            }
        }

        // Tells the page its state: 'expanded' inside an InterstitialAdView, 'default' otherwise.
        // Fullscreen ads get no state call.
        if (adView != null && !adView.getAdType().isFullscreen()) {
            if (adView instanceof InterstitialAdView) {
                webView.loadUrl("javascript:(function(){AdvClientAPI.setState('expanded');}());");
            } else {
                webView.loadUrl("javascript:(function(){AdvClientAPI.setState('default');}());");
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();

        // The monitor is stopped so a paused banner is not marked no-fill.
        removeTimeoutCallback();

        // With no container wrapper, the page is replaced by an empty document to stop it.
        // Otherwise the page is kept and only unbound from the ad view.
        if (sharedWebView == null) {
            webView.setAdView(null);
            webView.loadData("<html><head></head><body></body></html>", "text/html", "UTF-8");
        } else {
            webView.setAdView(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    void onDestroy() {
        super.onDestroy();

        removeTimeoutCallback();

        // Releases the container before this banner's own bindings on the WebView are cleared.
        if (sharedWebView != null) {
            sharedWebView.get().onRelease();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.removeJavascriptInterface("AdvClientAPIProxy");
        }
        // Touch listener, ad view and both clients are cleared, so the WebView, which the shared
        // container may keep, holds no path back to this banner.
        webView.setOnTouchListener(null);
        webView.setAdView(null);
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        sharedWebView = null;
    }

    @Override
    void closeBanner(boolean userInitiated) {
        // The monitor is cancelled before closing so it cannot set an error state on a closed
        // banner.
        removeTimeoutCallback();
        getAdController().closeBanner(userInitiated);
    }

    // ---------------------------------------------------------------------------------------------

    private void bannerWithBannerConfigClicked() {
        // Menu configs ignore the click. Otherwise the default link opens, and only when a stat
        // url is set is the close tracked with code 0 and the banner closed.
        if (!bannerConfig.isMenu()) {
            getAdController().openActivityUrl(bannerConfig.getDefaultLink());
            if (!TextUtils.isEmpty(bannerConfig.getStatUrl())) {
                trackCloseOldBanner(0);
                if (getAdController() != null) {
                    getAdController().closeBanner(false);
                }
            }
        }
    }

    private void trackCloseOldBanner(int closeCode) {
        String statUrl = bannerConfig.getStatUrl();
        if (statUrl != null) {
            // {time} becomes milliseconds since the config's start timestamp and {end_code} the
            // close code. For example, start 1000, now 4500 and code 0 give time 3500 and end_code
            // 0.
            statUrl = statUrl.replace("{time}", Long.toString(new Date().getTime() - bannerConfig.getStartTimestamp()));
            statUrl = statUrl.replace("{end_code}", Integer.toString(closeCode));

            EventsTracker.getInstance().addEvent(statUrl);
        }
    }

    private void removeTimeoutCallback() {
        if (timeoutRunnable != null) {
            // The stop flag is set as well as unposting, so a run already executing sees stop and
            // does not post itself again.
            timeoutRunnable.stop = true;
            mainLoopHandler.removeCallbacks(timeoutRunnable);
        }
        timeoutRunnable = null;
    }

    // ---------------------------------------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed straight to the WebView.
        webView.onActivityResult(requestCode, resultCode, data);
    }

    // ---------------------------------------------------------------------------------------------

    private static class WebViewBannerWebViewClient extends WebViewClient {
        /**
         * A weak reference, like those in the bridge and the monitor, lets the banner be collected
         * while the shared WebView still holds this client.
         */
        private WeakReference<WebViewBannerImplementation> bannerRef;

        public WebViewBannerWebViewClient(WebViewBannerImplementation banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (bannerRef.get() != null) {
                WebViewBannerImplementation banner = bannerRef.get();
                // Acts once per banner. For new-version ads the page is made viewable and shown
                // now, unless the page called waitUntilLoaded, in which case bannerLoaded does it
                // later. Old-version ads are shown by setConfig instead.
                if (!banner.finishedFirstTime) {
                    banner.finishedFirstTime = true;
                    if (!(banner.getRequest().isOldVersion()) && banner.webViewAdvClientApi != null && !banner.webViewAdvClientApi.waitUntilLoaded) {
                        bannerRef.get().webView.loadUrl("javascript:AdvClientAPI.setViewable(true);");
                        banner.getAdController().showContentAfterGoodMeasure();
                    }
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // A load error cancels the monitor and reports failure for the current request.
            AdLog.w(description);
            if (bannerRef.get() != null) {
                bannerRef.get().removeTimeoutCallback();
                bannerRef.get().getAdController().failedToShowContent(bannerRef.get().getRequest());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true takes over the navigation. Urls that match no case, or a banner
            // already collected, fall through to the default, which lets the WebView load the url.
            AdLog.v("Loading url " + url);
            if (bannerRef.get() != null) {
                WebViewBannerImplementation banner = bannerRef.get();
                // special cases
                if (url.contains("click.cgi")) {
                    if (bannerRef.get().bannerConfig != null) {
                        bannerRef.get().bannerWithBannerConfigClicked();
                    } else {
                        banner.getAdController().openActivityUrl(url);
                        banner.getAdController().finishBanner();
                    }
                    return true;
                } else if (url.contains("js-call://action/open/")) {
                    Uri uri = Uri.parse(url);
                    String goToUrl = uri.getQueryParameter("url");
                    if (!TextUtils.isEmpty(goToUrl)) {
                        if (!goToUrl.startsWith("http://") && !goToUrl.startsWith("https://")) {
                            goToUrl = "http://" + goToUrl;
                        }
                        banner.getAdController().openActivityUrl(goToUrl);
                    } else {
                        // A missing or empty target sets the server error state instead of opening
                        // anything.
                        banner.getAdController().setErrorState(Error.SERVER_ERROR);
                        AdLog.w(("Failed to open click url " + url));
                    }
                    return true;
                } else if (url.contains("js-call://action/hideBanner")) {
                    // hideBanner closes the banner as not user-initiated.
                    banner.closeBanner(false);
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    // ---------------------------------------------------------------------------------------------

    private static class WebViewAdvClientApi extends SharedWebView.AdvClientApiListener {
        private WeakReference<WebViewBannerImplementation> bannerRef;
        /**
         * Set by the page to hand showing over from onPageFinished to bannerLoaded; bannerLoaded
         * clears it.
         */
        private boolean waitUntilLoaded;

        public WebViewAdvClientApi(WebViewBannerImplementation banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @JavascriptInterface
        @Override
        public void showEnd(final int closeCode) {
            AdLog.i("AdvClientAPI - showEnd");
            AdLog.i("Banner closed by JS with code " + closeCode);
            // Bridge methods are called on a WebView background thread, so their work is posted to
            // the main looper and the weak reference is checked again there.
            if (bannerRef.get() != null) {
                bannerRef.get().mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerRef.get() != null) {
                            WebViewBannerImplementation banner = bannerRef.get();
                            banner.trackCloseOldBanner(closeCode);
                            if (banner.getAdController() != null) {
                                banner.getAdController().closeBanner(false);
                            }
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        @Override
        public void setConfig(final String config) {
            AdLog.i("AdvClientAPI - setConfig");
            if (bannerRef.get() != null) {
                bannerRef.get().mainLoopHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            AdLog.v("setConfig: " + config);
                            // Empty input is ignored, text not starting with '{' is only logged,
                            // and a parse failure is caught and logged, leaving any earlier config
                            // in place.
                            if (!TextUtils.isEmpty(config)) {
                                if (config.startsWith("{")) {
                                    if (bannerRef.get() != null) {
                                        WebViewBannerImplementation banner = bannerRef.get();
                                        // A config arriving cancels the no-fill monitor before the
                                        // config is stored.
                                        banner.removeTimeoutCallback();
                                        banner.bannerConfig = new BannerConfig(new JSONObject(config));
                                        // For old-version ads this is what shows the content;
                                        // setting finishedFirstTime stops onPageFinished from
                                        // showing it again.
                                        if (banner.getRequest().isOldVersion()) {
                                            banner.finishedFirstTime = true;
                                            banner.getAdController().showContentAfterGoodMeasure();
                                        }
                                    }
                                } else {
                                    AdLog.w(("setConfig called with string instead of JSON '" + config + "'"));
                                }
                            }
                        } catch (Exception ex) {
                            AdLog.e("Failed to parse banner parameters", ex);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        @Override
        public void bannerLoaded() {
            AdLog.i("AdvClientAPI - bannerLoaded");
            if (bannerRef.get() != null) {
                bannerRef.get().mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shows only if waitUntilLoaded was requested, and the flag is cleared
                        // either way, so a second call does nothing.
                        if (waitUntilLoaded && bannerRef.get() != null) {
                            bannerRef.get().webView.loadUrl("javascript:AdvClientAPI.setViewable(true);");
                            bannerRef.get().getAdController().showContentAfterGoodMeasure();
                        }
                        waitUntilLoaded = false;
                    }
                });
            }
        }

        @JavascriptInterface
        @Override
        public void waitUntilLoaded() {
            AdLog.i("AdvClientAPI - waitUntilLoaded");
            // Set straight on the bridge thread, not posted, unlike the other calls.
            waitUntilLoaded = true;
        }

        @JavascriptInterface
        @Override
        public void click(final String templateParams) {
            AdLog.i("AdvClientAPI - click");
            AdLog.i("click " + templateParams);
            if (bannerRef.get() != null) {
                bannerRef.get().mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerRef.get() != null) {
                            WebViewBannerImplementation banner = bannerRef.get();
                            // The click is recorded and the banner closed even when the click url
                            // is empty. A non-empty url opens with the template parameters filled
                            // in, using the impression timestamp.
                            banner.getRequest().click();
                            String clickUrl = banner.getRequest().getClickUrl();
                            banner.closeBanner(false);
                            if (!TextUtils.isEmpty(clickUrl)) {
                                banner.getAdController().openActivityUrl((AdvClientApi.formatUrlWithTemplateParameters(clickUrl, banner.getRequest().getImpressionTimestamp(), templateParams)));
                            } else {
                                AdLog.e("Banner click url is empty");
                            }
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        @Override
        public void close(final String templateParams) {
            AdLog.i("AdvClientAPI - close");
            AdLog.i("close " + templateParams);
            if (bannerRef.get() != null) {
                bannerRef.get().mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerRef.get() != null) {
                            // Ends the banner through finishBanner rather than this banner's
                            // closeBanner.
                            bannerRef.get().getAdController().finishBanner();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        @Override
        public void open(final String url, final String templateParams) {
            AdLog.i("AdvClientAPI - open");
            AdLog.i("open url " + url + " params " + templateParams);
            // An empty or "undefined" url is rejected before anything is posted. Otherwise the
            // banner closes, then the url opens with the template parameters filled in.
            if (!TextUtils.isEmpty(url) && !UNDEFINED.equals(url)) {
                if (bannerRef.get() != null) {
                    bannerRef.get().mainLoopHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (bannerRef.get() != null) {
                                WebViewBannerImplementation banner = bannerRef.get();
                                banner.closeBanner(false);
                                String urlToOpen = AdvClientApi.formatUrlWithTemplateParameters(url, bannerRef.get().getRequest().getImpressionTimestamp(), templateParams);
                                banner.getAdController().openActivityUrl(urlToOpen);
                            }
                        }
                    });
                }
            } else {
                AdLog.e("No url for open action");
            }
        }

        @JavascriptInterface
        @Override
        public void track(final String event, final String templateParams) {
            AdLog.i("AdvClientAPI - track");
            AdLog.i("track event " + event + " params " + templateParams);
            if (!TextUtils.isEmpty(event) && !"undefined".equals(event)) {
                if (bannerRef.get() != null) {
                    bannerRef.get().mainLoopHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (bannerRef.get() != null) {
                                WebViewBannerImplementation banner = bannerRef.get();
                                // A valid url is sent to the tracker directly after filling in the
                                // template parameters. Any other value is looked up as an event
                                // name in the request's tracking events, and each url listed for
                                // it is sent.
                                if (URLUtil.isValidUrl(event)) {
                                    String url = AdvClientApi.formatUrlWithTemplateParameters(event, banner.getRequest().getImpressionTimestamp(), templateParams);
                                    EventsTracker.getInstance().addEvent(url);
                                } else {
                                    HashMap<String, ArrayList<String>> trackingEvents = banner.getRequest().getTrackingEvents();
                                    for (String event_name : trackingEvents.keySet()) {
                                        if (event.equals(event_name) && trackingEvents.get(event_name) != null) {
                                            for (String trackingUrl : trackingEvents.get(event_name)) {
                                                EventsTracker.getInstance().addEvent(AdvClientApi.formatUrlWithTemplateParameters(trackingUrl, banner.getRequest().getImpressionTimestamp(), templateParams));
                                            }
                                            // Leaves the runnable after the first matching name,
                                            // so the not-found log below is skipped.
                                            return;
                                        }
                                    }
                                    AdLog.e("No tracking urls found for event '" + event + "'");
                                }
                            }
                        }
                    });
                }
            } else {
                AdLog.e("No event / url in track action");
            }
        }

        @JavascriptInterface
        @Override
        public void expand() {
            AdLog.i("AdvClientAPI - expand");
            if (bannerRef.get() != null) {
                bannerRef.get().mainLoopHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // A fullscreen ad cannot expand; the page gets an error event instead.
                        AdType adType = bannerRef.get().getAdController().getAdType();
                        if (adType.isFullscreen()) {
                            bannerRef.get().webView.loadUrl("javascript:(function(){AdvClientAPI.trigger('error', 'Cannot expand fullscreen banner');}());");
                        } else {
                            // Otherwise the ad view is flagged expanded, auto-close is cancelled,
                            // and InterstitialActivity starts with the request, the ad type and
                            // the shared container's id.
                            bannerRef.get().getAdView().isExpanded = true;
                            bannerRef.get().cancelAutoClose();
                            Context context = bannerRef.get().getContext();
                            Intent intent = new Intent(context, InterstitialActivity.class);
                            intent.putExtra("INTENT_PARAM_REQUEST", bannerRef.get().getRequest());
                            intent.putExtra("INTENT_PARAM_AD_TYPE", adType);
                            intent.putExtra("INTENT_PARAM_WEB_VIEW_ID", bannerRef.get().sharedWebView.get().getId());

                            context.startActivity(intent);

                        }
                    }
                });
            }
        }

        @JavascriptInterface
        @Override
        public void collapse() {
            // For a non-fullscreen ad, collapsing finishes the InterstitialActivity only when this
            // banner's context is one; a banner in any other context is left as it is.
            super.collapse();
            if (bannerRef.get() != null) {
                bannerRef.get().mainLoopHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        AdType adType = bannerRef.get().getAdController().getAdType();
                        if (adType.isFullscreen()) {
                            bannerRef.get().webView.loadUrl("javascript:(function(){AdvClientAPI.trigger('error', 'Cannot collapse fullscreen banner');}());");
                        } else {
                            Context context = bannerRef.get().getContext();
                            if (context instanceof InterstitialActivity) {
                                ((InterstitialActivity) context).finish();
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void extendAutoclose(final int seconds) {
            if (bannerRef.get() != null) {
                bannerRef.get().mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Auto-close is extended on the main thread by the number of seconds the
                        // page asked for.
                        bannerRef.get().extendAutoClose(seconds);
                    }
                });
            }
        }

        @Override
        public void preventAutoclose() {
            if (bannerRef.get() != null) {
                bannerRef.get().mainLoopHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stopping auto-close is done by extending it by one hour, which is 3600
                        // seconds.
                        bannerRef.get().extendAutoClose((int) TimeUnit.HOURS.toSeconds(1));
                    }
                });
            }
        }
    }

    /**
     * Simple monitor that puts a not shown old banner into the error state by timeout.
     */
    private static class OldBannerTimeoutRunnable implements Runnable {

        private WeakReference<WebViewBannerImplementation> bannerRef;
        /**
         * Counts runs; the monitor is scheduled once a second, so it tracks roughly the seconds
         * elapsed.
         */
        private int ticker;
        private boolean stop;

        public OldBannerTimeoutRunnable(WebViewBannerImplementation banner) {
            AdLog.i("OldBannerTimeoutRunnable()");
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void run() {
            ticker++;
            // The tenth run sets NO_FILL and does not post again; this branch does not check the
            // stop flag.
            if (ticker == 10) {
                if (bannerRef.get() != null) {
                    bannerRef.get().getAdController().setErrorState(Error.NO_FILL);
                }
            } else {
                // Earlier runs post again one second later unless stop is set or the banner has
                // been collected.
                if (!stop) {
                    if (bannerRef.get() != null) {
                        bannerRef.get().mainLoopHandler.postDelayed(this, TimeUnit.SECONDS.toMillis(1L));
                    }
                }
            }
        }
    }
}
