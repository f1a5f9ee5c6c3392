/*
 * Parses a banner JSON response into read-only settings: each field comes from the nested "banner"
 * object when its key is present and otherwise stays null or false. The creation time is always
 * recorded, so getStartTimestamp tells when the config was built.
 */
package com.zalvotix.KitKat;

import java.util.Date;

import org.json.JSONObject;

class BannerConfig {

    private String type;
    private String action;
    private String defaultLink;
    private String statUrl;
    private boolean hidden;
    private boolean closeBanner;
    private long startTimestamp;

    /**
     * No key is required; a missing "banner" object yields an instance with only the timestamp
     * set. Exceptions from the JSON getters or ParseUtils propagate to the caller.
     */
    BannerConfig(JSONObject jsBanner) throws Exception {
        if (jsBanner.has("banner")) {
            JSONObject jsonObject = jsBanner.getJSONObject("banner");
            if (jsonObject.has("type")) {
                type = ParseUtils.objToStr(jsonObject.get("type"));
            }
            if (jsonObject.has("hidden")) {
                hidden = ParseUtils.objToBoolean(jsonObject.get("hidden"));
            }
            if (jsonObject.has("action")) {
                action = ParseUtils.objToStr(jsonObject.get("action"));
            }
            if (jsonObject.has("default_link")) {
                defaultLink = ParseUtils.objToStr(jsonObject.get("default_link"));
            }
            if (jsonObject.has("stat_url")) {
                statUrl = ParseUtils.objToStr(jsonObject.get("stat_url"));
            }
            if (jsonObject.has("close_banner")) {
                closeBanner = ParseUtils.objToBoolean(jsonObject.get("close_banner"));
            }
        }

        startTimestamp = new Date().getTime();
    }

    /**
     * True only when action equals "menu" exactly; a null action gives false.
     */
    boolean isMenu() {
        return "menu".equals(action);
    }

    String getType() {
        return type;
    }

    String getAction() {
        return action;
    }

    String getDefaultLink() {
        return defaultLink;
    }

    String getStatUrl() {
        return statUrl;
    }

    boolean isHidden() {
        return hidden;
    }

    boolean isCloseBanner() {
        return closeBanner;
    }

    long getStartTimestamp() {
        return startTimestamp;
    }

}
