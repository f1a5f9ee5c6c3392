/*
 * Builds tracking URLs that carry the device's instance id as user_token, and loads such a URL in
 * a hidden WebView. init creates the WebView, enables JavaScript, starts the load and blocks any
 * further navigation. The URL builders strip one trailing slash from a link, then append the
 * tracker-argument string resource and the token. A separate default URL is built from the
 * language-specific base URL.
 */
package kz.ralravia.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kz.ralravia.R;
import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.remote.ApiService;

import timber.log.Timber;

public class WebTrackerHack {

    @SuppressLint("SetJavaScriptEnabled")
    public static void init(Activity context, String url) {

        // Null or empty URLs return early, before any WebView is created.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            final WebView webView = new WebView(context);
            webView.setId(R.id.web_tracker_id);
            webView.setVisibility(View.GONE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
            // Both overloads return true, so redirects and link clicks inside the hidden page are
            // not loaded; only the initial loadUrl goes ahead.
            webView.setWebViewClient(new WebViewClient() {
                @TargetApi(Build.VERSION_CODES.N)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return true; // then it is not handled by default action
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
            Timber.d("--tracking url--" + url);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    public static String getDefaultTrackingUrl(Context context) {
        return getBaseWebTrackingUrl(context) + "/" + context.getString(R.string.web_tracker_arg);
    }

    /**
     * @desc return base tracking url for the current app language
     */
    private static String getBaseWebTrackingUrl(Context context) {
        // pass here current applang code
        return ApiService.Factory.getBaseUrl(PreferencesHelper.getInstance(context).getAppLangCode());
    }

    /**
     * For a link such as a/b/, the trailing slash is removed and the result is a/b, then the
     * tracker argument, then &user_token= and the token. An empty link instead yields the default
     * tracking URL with user_token appended directly, with no & separator.
     */
    public static String getWebTrackerUrlForNews(Context context, String link) {
        String webTrackerArg = context.getString(R.string.web_tracker_arg);
        PreferencesHelper helper = PreferencesHelper.getInstance(context);
        long userToken = helper.getInstanceId(context);
        if (link.length() == 0) {
            return getDefaultTrackingUrl(context) + "user_token=" + userToken;
        }
        String lastChar = link.substring(link.length() - 1, link.length());
        // INFO: обрезает строку
        link = lastChar.equals("/") ? link.substring(0, link.length() -1) : link;
        return link + webTrackerArg + "&user_token=" + userToken;
    }

    /**
     * Trims the link the same way as the news variant, but link must be non-empty, because
     * substring on an empty string throws StringIndexOutOfBoundsException.
     */
    public static String getWebTrackerUrl(Context context, String link) {
        PreferencesHelper helper = PreferencesHelper.getInstance(context);
        long userToken = helper.getInstanceId(context);

        String lastChar = link.substring(link.length() - 1, link.length());
        // INFO: обрезает строку
        link = lastChar.equals("/") ? link.substring(0, link.length() -1) : link;
        return link + context.getString(R.string.web_tracker_arg) + "&user_token=" + userToken;
    }

    /**
     * The article, opinion, conference and gallery variants all pass their arguments unchanged to
     * getWebTrackerUrl.
     */
    public static String getWebTrackerUrlForArticles(Context context, String link) {
        return getWebTrackerUrl(context, link);
    }

    public static String getWebTrackerUrlForOpinions(Context context, String link) {
        return getWebTrackerUrl(context, link);
    }

    public static String getWebTrackerUrlForConference(Context context, String link) {
        return getWebTrackerUrl(context, link);
    }

    public static String getWebTrackerUrlForGallery(Context context, String link) {
        return getWebTrackerUrl(context, link);
    }
}
