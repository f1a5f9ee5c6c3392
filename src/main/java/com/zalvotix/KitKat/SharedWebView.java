/*
 * Keeps each InterceptClickWebView in a static registry by numeric id so one page can move between
 * Activities, and forwards the page's JavaScript calls to registered listeners. getWebView rebinds
 * the view's MutableContextWrapper to the caller's context and starts a five-second detach check
 * that repeats until no context was recorded or the recorded Activity is finishing, then moves the
 * view back to an application context. onRetain and onRelease keep a reference count, and ten
 * seconds after it reaches zero the page is blanked and the instance leaves the registry. The
 * JavaScript bridge holds the instance weakly and dispatches each call over a copy of the listener
 * list.
 */
package com.zalvotix.KitKat;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Wrapper for InterceptClickWebView class to manage it memory usage and use as one
 * instance in different Activities.
 */
class SharedWebView implements ReferencesCounterInterface {
    /**
     * Read by getInstance; entries are added in the constructor and removed only by
     * destroyRunnable.
     */
    private static SparseArray<SharedWebView> sharedWebViews = new SparseArray<SharedWebView>();
    /**
     * Both runnables are posted to this handler, so they run on the main thread.
     */
    private static Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private Runnable detachRunnable = new Runnable() {
        @Override
        public void run() {
            // A null lastContext means getWebView never switched the view to another context. A
            // live context that is not a finishing Activity, including any non-Activity context,
            // sends control to the else branch.
            if (lastContext == null || (lastContext.get() != null && lastContext.get() instanceof Activity && ((Activity) lastContext.get()).isFinishing())) {
                // A view can have only one parent, so it is removed from its container before its
                // context is switched back.
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }

                ((MutableContextWrapper) webView.getContext()).setBaseContext(applicationContext != null ? applicationContext : webView.getContext().getApplicationContext());

                // Used only once: later detaches fall back to the wrapper's
                // getApplicationContext().
                applicationContext = null;
            } else {
                // Reschedules itself, so the check repeats every five seconds until the condition
                // above holds.
                mainThreadHandler.postDelayed(detachRunnable, 5 * 1000);
            }
        }
    };

    /**
     * Runs ten seconds after the last release; it cancels any pending detach check, blanks the
     * page and unregisters the instance.
     */
    private Runnable destroyRunnable = new Runnable() {
        @Override
        public void run() {
            // Rechecked because onRetain may have run during the ten-second delay, in which case
            // the instance stays registered.
            if (referencesCount <= 0) {
                mainThreadHandler.removeCallbacks(detachRunnable);
                applicationContext = null;

                loadEmptyHtml();

                // After this, getInstance(id) returns null for this id.
                sharedWebViews.remove(id);
            }
        }
    };

    /**
     * The first instance gets id 1, the next 2, and so on, since newInstance post-increments this
     * counter.
     */
    private static int NEXT_ID = 1;

    public static SharedWebView newInstance(Context context) {
        return new SharedWebView(NEXT_ID++, context);
    }

    public static SharedWebView getInstance(int id) {
        return sharedWebViews.get(id);
    }

    /**
     * Weak, so holding it here does not keep the context from being garbage collected.
     */
    private WeakReference<Context> lastContext;
    /**
     * The context passed to the constructor, used as the base context when the view is first
     * detached.
     */
    private Context applicationContext;
    private SharedAdvClientApi sharedAdvClientApi;

    private String oldBannerConfig;

    /**
     * Incremented by onRetain and decremented by onRelease.
     */
    private int referencesCount = 0;

    @Override
    public void onRetain() {
        referencesCount++;
    }

    @Override
    public void onRelease() {
        referencesCount--;

        // Destruction is posted only when the count reaches exactly zero, e.g. after two retains
        // it is posted on the second release.
        if (referencesCount == 0) {
            mainThreadHandler.postDelayed(destroyRunnable, 10 * 1000);
        }
    }

    /**
     * Registered with the WebView as the JavaScript object; it holds the SharedWebView weakly, and
     * once that is collected every call is ignored.
     */
    private static class SharedAdvClientApi extends AdvClientApi {
        private WeakReference<SharedWebView> sharedRef;

        private SharedAdvClientApi(SharedWebView sharedWebView) {
            this.sharedRef = new WeakReference<SharedWebView>(sharedWebView);
        }

        @Override
        @JavascriptInterface
        public void bannerLoaded() {
            if (this.sharedRef.get() != null) {
                // Iterating a copy lets listeners add or remove themselves during dispatch, and
                // callbacks run without holding the list's lock.
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.bannerLoaded();
                }
            }
        }

        @Override
        @JavascriptInterface
        public void click(String queryString) {
            if (this.sharedRef.get() != null) {
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.click(queryString);
                }
            }
        }

        @Override
        @JavascriptInterface
        public void close(String queryString) {
            if (this.sharedRef.get() != null) {
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.close(queryString);
                }
            }
        }

        @Override
        @JavascriptInterface
        public void open(String url, String queryString) {
            if (this.sharedRef.get() != null) {
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.open(url, queryString);
                }
            }
        }

        @Override
        @JavascriptInterface
        public void track(String event, String queryString) {
            if (this.sharedRef.get() != null) {
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.track(event, queryString);
                }
            }
        }

        @Override
        @JavascriptInterface
        public void waitUntilLoaded() {
            if (this.sharedRef.get() != null) {
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.waitUntilLoaded();
                }
            }
        }

        @Override
        @JavascriptInterface
        public void showEnd(int time) {
            if (this.sharedRef.get() != null) {
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.showEnd(time);
                }
            }
        }

        @Override
        @JavascriptInterface
        public void setTimer() {
            if (this.sharedRef.get() != null) {
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.setTimer();
                }
            }
        }

        @Override
        @JavascriptInterface
        public void showPassKey() {
            if (this.sharedRef.get() != null) {
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.showPassKey();
                }
            }
        }

        @Override
        @JavascriptInterface
        public void setConfig(String queryString) {
            if (this.sharedRef.get() != null) {
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.setConfig(queryString);
                }
            }
        }

        ////////////// Old AdvClientApi

        @JavascriptInterface
        public void click() {
            // Forms that take no queryString pass "{}" to the newer overloads, so listeners always
            // receive a string.
            this.click("{}");
        }

        @JavascriptInterface
        public void close(){
            this.close("{}");
        }

        @JavascriptInterface
        public void open(String url){
            this.open(url, "{}");
        }

        @JavascriptInterface
        public void track(String event){
            this.track(event, "{}");
        }

        @Override
        @JavascriptInterface
        public void expand() {
            if (this.sharedRef.get() != null) {
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.expand();
                }
            }
        }

        @Override
        @JavascriptInterface
        public void collapse() {
            if (this.sharedRef.get() != null) {
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.collapse();
                }
            }
        }

        @Override
        @JavascriptInterface
        public void extendAutoclose(int autocloseIncreasingSeconds) {
            if (this.sharedRef.get() != null) {
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.extendAutoclose(autocloseIncreasingSeconds);
                }
            }
        }

        @Override
        @JavascriptInterface
        public void preventAutoclose() {
            if (this.sharedRef.get() != null) {
                for (AdvClientApiListener listener : sharedRef.get().listenersSnapshot()) {
                    listener.preventAutoclose();
                }
            }
        }
    }

    private InterceptClickWebView webView;
    private int id;
    /**
     * Also the lock guarding every read and write of itself.
     */
    private ArrayList<AdvClientApiListener> apiListeners;

    /**
     * Listener with empty implementations of the AdvClientApi methods, so subclasses
     * override only the callbacks they need.
     */
    static class AdvClientApiListener extends AdvClientApi {
        /**
         * Empty bodies mean a listener that overrides nothing ignores every call.
         */
        public void bannerLoaded() {};
        public void click(final String queryString) {};
        public void close(final String queryString) {};
        public void open(String url, final String queryString) {};
        public void track(String event, final String queryString) {};
        public void waitUntilLoaded() {};
        public void showEnd(int time) {};
        public void setTimer() {};
        public void showPassKey() {};
        public void setConfig(String queryString) {};
        public void expand() {};
        public void collapse() {};
        public void extendAutoclose(int autocloseIncreasingSeconds) {};
        public void preventAutoclose() {};
    }

    /**
     * Registers itself in the static map before returning, so getInstance(id) works right after
     * newInstance.
     */
    private SharedWebView(int id, Context context) {
        this.id = id;
        this.applicationContext = context;
        apiListeners = new ArrayList<AdvClientApiListener>();

        // The wrapper lets getWebView and detachRunnable swap the base context later without
        // recreating the view.
        this.webView = new InterceptClickWebView(new MutableContextWrapper(context));
        sharedWebViews.put(id, this);

        this.sharedAdvClientApi = new SharedAdvClientApi(this);
        // Page scripts reach the bridge under the name AdvClientAPI.
        this.webView.addJavascriptInterface(this.sharedAdvClientApi, "AdvClientAPI");
    }

    /**
     * Registers the same bridge object under the same name as the constructor does.
     */
    public void addOldJavascriptInterface() {
        this.webView.addJavascriptInterface(this.sharedAdvClientApi, "AdvClientAPI");
    }

    public InterceptClickWebView getWebView(Context context) {
        // Compares by reference; if the view is already bound to this exact context, nothing
        // changes and no detach check is scheduled.
        if (((MutableContextWrapper) webView.getContext()).getBaseContext() != context) {
            lastContext = new WeakReference<Context>(context);

            // The view must leave its old container before the new caller can add it to its own
            // layout.
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }

            ((MutableContextWrapper) webView.getContext()).setBaseContext(context);

            // Removing before posting leaves at most one pending detach check and restarts its
            // five-second delay.
            mainThreadHandler.removeCallbacks(detachRunnable);
            mainThreadHandler.postDelayed(detachRunnable, 5 * 1000);
        }

        return webView;
    }

    public void addAdvClientApiListener(AdvClientApiListener apiListener) {
        synchronized (apiListeners) {
            // Removing first keeps each listener in the list once and moves a re-added listener to
            // the end of the dispatch order.
            this.apiListeners.remove(apiListener);
            this.apiListeners.add(apiListener);
        }
    }

    public void removeAllAdvClientApiListeners() {
        synchronized (apiListeners) {
            this.apiListeners.clear();
        }
    }

    public void removeAdvClientApiListener(AdvClientApiListener apiListener) {
        synchronized (apiListeners) {
            this.apiListeners.remove(apiListener);
        }
    }

    /**
     * The copy is taken under the lock so dispatch never iterates the live list while another
     * thread changes it.
     */
    private ArrayList<AdvClientApiListener> listenersSnapshot() {
        synchronized (apiListeners) {
            return new ArrayList<AdvClientApiListener>(apiListeners);
        }
    }

    public int getId() {
        return this.id;
    }

    private void loadEmptyHtml() {
        // Replaces the current page with an empty document; the WebView itself is kept.
        webView.loadData("<html><body></body></html>", "text/html", "utf-8");
    }

    /**
     * Stored and returned as is; this class does not read it.
     */
    public void setOldBannerConfig(String oldBannerConfig) {
        this.oldBannerConfig = oldBannerConfig;
    }

    public String getOldBannerConfig() {
        return this.oldBannerConfig;
    }
}
