/*
 * Prepares HTML for the app's WebViews. Article bodies and video pages are rewritten and wrapped
 * in a full page with a shared stylesheet, a dark-theme text colour and a body class for
 * non-tablet screens. Other helpers configure and tear down WebViews, pull image URLs out of
 * markup and map the app language to a URL code.
 */
package kz.ralravia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kz.ralravia.data.local.PreferencesHelper;
import kz.ralravia.data.remote.ApiService;

public class HtmlUtils {

    public static String getPreparedTextHtml(Context context, String text) {

        // Root-relative hrefs, and srcs preceded by a space, become absolute against the site
        // root.
        text = text.replace("<a href=\"/", "<a href=\"https://news.example/");
        text = text.replace(" src=\"/", " src=\"https://news.example/");
        text = text.replace(" src=\"https:http://", " src=\"https://");
        text = text.replace("<iframe src=\"http://vk.com/video", "<iframe src=\"https://vk.com/video");
        // Entities are unescaped before the img rewrite below, so markup that arrives escaped also
        // gets its attributes stripped.
        text = text.replace("&lt;", "<");
        text = text.replace("&gt;", ">");
        text = text.replace("&quot;", "\"");
        text = text.replace("src=\"//", "src=\"https://");
        // Removes the single width, height or style attribute that directly follows img, leaving
        // sizing to the stylesheet. For example, <img width="300" src="a.jpg"> becomes <img
        // src="a.jpg">, while any attribute after src is kept.
        text = text.replaceAll("img\\s+(?:width|height|style)\\s*=\\s*\"[^\"]*\"", "img");
        text = text.replace("height:100vh;", "");

        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head>");
        html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" media=\"all\" />");
        html.append("<style type=\"text/css\">");

        if (PreferencesHelper.getInstance(context).isDarkTheme()) {
            html.append("body{color: #fff;}");
        }

        html.append("</style>");
        html.append("<script src=\"https://ajax.googleapis.com/ajax/libs/jquery/1.8.3/jquery.js\" type=\"text/javascript\"></script>");
        html.append("<script async defer src=\"https://platform.instagram.com/en_US/embeds.js\"></script>");
        html.append("<script async src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>");
        html.append("<script async src=\"https://vk.com/js/api/openapi.js\"></script>");

        // The notlarge class is set only when the device is not an extra-large tablet, which lets
        // the stylesheet style phones separately.
        html.append("</head><body class=\""+(UIUtils.isXLargeTablet(context) ? "" : "notlarge")+"\" >");
        html.append(text);
        html.append("</body></html>");

        String htmlString = html.toString();
        // Each img tag in the body gets an onclick that navigates the WebView to that image's own
        // source.
        if (htmlString.contains("<img")) {
            htmlString = htmlString.replace("<img", "<img onclick=\"window.open (this.src,'_self',false)\"");
        }

        return htmlString;
    }

    private static final String adScript =  "<script async src=\"https://video-partner.example/static/frontend/js/video/partner/partner.js\"></script>";

    /**
     * Builds a video page. A URL containing /watch?v= becomes an embed iframe, so
     * .../watch?v=abc&feature=youtu.be turns into .../embed/abc. Any other url is inserted
     * verbatim as markup, and text follows it in the body.
     */
    public static String getPreparedVideoHtml(Context context, String url, String text) {

        String videoHtml = "";

        if (url.contains("/watch?v=")) {

            videoHtml = url.replace("/watch?v=", "/embed/")
                    .replace("&feature=youtu.be", "");

            videoHtml = "<div>" +
                    "<iframe src=\"" + videoHtml + "\" width=\"100%\" height=\"100%\" frameborder=\"0\" allowfullscreen></iframe>" +
                    "</div>";
        } else {
            videoHtml = url;
        }

        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head>");
        html.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" media=\"all\" />");
        html.append("<style type=\"text/css\">");

        if (PreferencesHelper.getInstance(context).isDarkTheme()) {
            html.append("body{color: #fff;}");
        }

        html.append("</style>");
        html.append("<script type=\"text/javascript\" src=\"eml.js\"></script>");
        // Unlike the text page, this page loads only the local script and calls onLoadEML once
        // loading finishes.
        html.append("</head><body class=\""+(UIUtils.isXLargeTablet(context) ? "" : "notlarge")+"\" onload=\"onLoadEML()\">");
        html.append(videoHtml);

        html.append(text);
        html.append("</body></html>");
        return html.toString();
    }

    /**
     * Collects image URLs: originalString comes first when it is not null, then each img src in
     * order of appearance, with duplicates kept. A src with no "http" anywhere has one leading
     * slash dropped and is prefixed with ApiService.Factory.getBaseUrl(""), so /up/a.jpg becomes
     * that base plus up/a.jpg. The capture group needs at least one character, so the substring
     * call never sees an empty string.
     */
    public static ArrayList<String> getImages(String html, String originalString) {
        ArrayList<String> imgsArray = new ArrayList<>();
        Pattern srcPattern = Pattern.compile("<[iI][mM][gG][^>]+[sS][rR][cC]\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
        Matcher m = srcPattern.matcher(html);
        if (imgsArray.size() == 0) {
            if (originalString != null) {
                imgsArray.add(originalString);
            }
            while (m.find()) {
                String imageUrl = m.group(1); // it is the src attribute of <img src=""/>
                if (!imageUrl.contains("http")) {
                    if (imageUrl.substring(0,1).equals("/")) {
                        imageUrl = imageUrl.substring(1);
                    }
                    imageUrl = ApiService.Factory.getBaseUrl("") + imageUrl;
                }
                imgsArray.add(imageUrl);
            }
        }
        return imgsArray;
    }

    /**
     * File extensions treated as images. Arrays.asList returns a fixed-size list, so add and
     * remove throw.
     */
    public static List<String> imgTypes = Arrays.asList("png", "jpg", "jpeg", "bmp", "tiff");

    /**
     * Configures a WebView for the prepared pages: no cache, JavaScript and DOM storage on, no
     * file access, no zoom controls, and media autoplay where the API allows it.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void prepareWebView(WebView webView) {

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        // setMediaPlaybackRequiresUserGesture exists only from API 17 onward, hence the check for
        // versions above 16.
        if (android.os.Build.VERSION.SDK_INT > 16) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);

        webView.setWebChromeClient(new WebChromeClient());

        // An alpha of 1 out of 255 makes the background almost fully transparent, so whatever lies
        // behind the WebView shows through.
        webView.setBackgroundColor(Color.argb(1, 0, 0, 0));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            }
    }

    /**
     * Maps the app language to the code used in URLs: kk gives kaz, en stays en, and anything
     * else, including null, falls back to ru.
     */
    static String getLanguageForUrl(Context context) {
        String uiLangCode = PreferencesHelper.getInstance(context).getAppLangCode();
        if ("kk".equals(uiLangCode)) {
            return "kaz";
        }
        if ("en".equals(uiLangCode)) {
            return "en";
        }
        return "ru";
    }

    /**
     * Detaches the WebView from its parent before destroying it; a null view is ignored.
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * The suffix is appended to the site root unchanged, so a suffix with a leading slash produces
     * a double slash.
     */
    public static String getFullUrlToWeatherImage(String suffix) {
        return "https://news.example/" + suffix;
    }
}
