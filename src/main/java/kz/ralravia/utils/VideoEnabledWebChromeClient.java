/*
 * Swaps a web page's full-screen video in and out of the activity's layout. onShowCustomView keeps
 * the view and its callback, hides the normal content and puts the video view into the video
 * container. onHideCustomView reverses that, tells the WebView the view is gone and clears the
 * stored pair. The optional ToggledFullscreenCallback hears true after a show and false after a
 * hide.
 */
package kz.ralravia.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Full-screen HTML5 video for a VideoEnabledWebView: the page's video view is shown in the video layout in place
 * of the screen's other content, and the callback is told when full screen starts and ends.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private final VideoEnabledWebView webView;
    private View videoView;
    /**
     * Kept so the WebView can be told when full screen ends; it is null whenever no video view is
     * shown.
     */
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView,
                                       VideoEnabledWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) toggledFullscreenCallback.toggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        // A hide without a shown video view is ignored, so repeated hides do nothing.
        if (videoView == null) return;
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        // The WebView is told the custom view is hidden before the references are cleared.
        if (videoViewCallback != null) videoViewCallback.onCustomViewHidden();
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) toggledFullscreenCallback.toggledFullscreen(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Without a loading view, the WebChromeClient default is used.
        return loadingView != null ? loadingView : super.getVideoLoadingProgressView();
    }
}
