/*
 * Declares the native side of the ad JavaScript API, with template parameters arriving as JSON
 * strings. Two static helpers support it. One fills {key} placeholders in tracking URLs. The other
 * inserts a script into ad html that routes AdvClientAPI calls to a native AdvClientAPIProxy.
 */
package com.zalvotix.KitKat;

import android.text.TextUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

abstract class AdvClientApi {
    public abstract void click(String templateParams);

    public abstract void close(String templateParams);

    public abstract void open(String url, String templateParams);

    public abstract void track(String event, String templateParams);

    public abstract void waitUntilLoaded();

    public abstract void setConfig(String params);

    public abstract void showPassKey();

    public abstract void setTimer();

    public abstract void showEnd(int value);

    public abstract void bannerLoaded();

    public abstract void expand();

    public abstract void collapse();

    public abstract void extendAutoclose(int seconds);

    public abstract void preventAutoclose();


    /**
     * Replaces {time} with whole seconds since impressionTimestamp in milliseconds (12 500 ms
     * gives "12"). {platform} becomes "android", and any other key takes its value from the
     * templateParams JSON. Keys that are absent or fail to extract, empty {} and all keys when the
     * JSON is missing stay in the URL as written.
     */
    static public String formatUrlWithTemplateParameters(String url, long impressionTimestamp, String templateParams) {

        JSONObject templateParametersJSON = null;
        // Unparseable JSON is ignored, leaving only the time and platform substitutions.
        try {
            if (!TextUtils.isEmpty(templateParams)) {
                templateParametersJSON = new JSONObject(templateParams);
            }
        } catch (Exception e) {
        }
        // The lazy match makes "{a}{b}" two separate keys rather than one.
        Pattern p = Pattern.compile("\\{(.*?)\\}");
        Matcher m = p.matcher(url);
        StringBuffer sb = new StringBuffer();

        while (m.find()) {
            String key = m.group().replace("{", "").replace("}", "");
            if (!TextUtils.isEmpty(key)) {
                if (key.equals("time")) {
                    m.appendReplacement(sb, Long.toString(TimeUnit.SECONDS.convert(new Date().getTime() - impressionTimestamp, TimeUnit.MILLISECONDS)));

                } else if (key.equals("platform")) {
                    m.appendReplacement(sb, "android");

                } else {
                    try {
                        if (templateParametersJSON != null) {
                            if (templateParametersJSON.has(key)) {
                                // quoteReplacement keeps any $ or \ in a value literal instead of
                                // treating them as group references.
                                m.appendReplacement(sb, Matcher.quoteReplacement(ParseUtils.objToStr(templateParametersJSON.get(key))));
                            }
                        }

                    } catch (Exception e) {
                        AdLog.w("Failed to extract parameter " + key + " from json", e);
                    }

                }
            }
        }
        m.appendTail(sb);

        return sb.toString();
    }


    /**
     * Wraps AdvClientAPI methods so they call the native proxy with JSON-stringified parameters.
     * The script is inserted only when the html mentions AdvClientAPI and contains an
     * zalvotix-api.min.js script tag. It goes right after that tag so the object already exists when
     * the wrapper runs. Otherwise the html is returned unchanged.
     */
    static public String injectJavascriptProxy(String html) {
        // Null or empty html is returned unchanged.
        if (!TextUtils.isEmpty(html)) {

            StringBuilder js = new StringBuilder();
            js.append("if (window.AdvClientAPI) {");
            js.append("AdvClientAPI.click = function (templateParams){AdvClientAPIProxy.click(JSON.stringify(templateParams));};");
            js.append("AdvClientAPI.close = function (templateParams){AdvClientAPIProxy.close(JSON.stringify(templateParams));};");
            js.append("AdvClientAPI.open = function (url, templateParams){AdvClientAPIProxy.open(url, JSON.stringify(templateParams));};");
            js.append("AdvClientAPI.track = function (event, templateParams){AdvClientAPIProxy.track(event, JSON.stringify(templateParams));};");
            js.append("AdvClientAPI.waitUntilLoaded = function (){AdvClientAPIProxy.waitUntilLoaded();};");
            js.append("AdvClientAPI.bannerLoaded = function (){AdvClientAPIProxy.bannerLoaded();};");
            js.append("AdvClientAPI.setConfig = function (params){AdvClientAPIProxy.setConfig(params);};");
            js.append("AdvClientAPI.expand = function (){AdvClientAPIProxy.expand();};");
            js.append("AdvClientAPI.collapse = function (){AdvClientAPIProxy.collapse();};");
            js.append("AdvClientAPI.extendAutoclose = function (seconds){AdvClientAPIProxy.extendAutoclose(seconds);};");
            js.append("AdvClientAPI.preventAutoclose = function (){AdvClientAPIProxy.preventAutoclose();};");
            js.append("}");

            js = new StringBuilder("<script>" + js.toString() + "</script>");

            if (html.indexOf("AdvClientAPI") != -1) {
                //Inject right after the zalvotix-api.min.js script tag
                Pattern p = Pattern.compile("<script[^>]+zalvotix-api.min.js[^\">]*\"/?>(</script>)?");
                Matcher m = p.matcher(html);
                if (m.find()) {
                    html = html.substring(0, m.end()) + js.toString() + html.substring(m.end(), html.length());
                }
            }

        }

        return html;
    }

}
