/*
 * Holds the parsed fields of one VAST companion ad: its IDs, size, API framework, static resource
 * URI and type, click-through URL, click-tracking URLs and a required flag. Callers fill it in
 * through package-private setters and read it back through getters. Because it implements
 * Serializable, whole instances can be written and read with Java serialization.
 */
package com.zalvotix.KitKat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class VASTCompanionAd implements Serializable {
    private String mCompId;
    private String mClickThrough;
    private String mClickTracking;
    /**
     * Stays null until the first addClickTracking call, so getListClickTracking returns null and
     * not an empty list when no URLs were added.
     */
    private List<String> mListClickTracking;
    /**
     * Both sizes stay 0 until a setter is called, so 0 means no size was set.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    private String mAPIFramework;
    private String mAdSlotId;
    private String mClickTrackingId;
    private String mURIStaticResource;
    private String mTypeStaticResource;
    /**
     * False unless setRequired(true) is called.
     */
    private boolean mRequired = false;

    String getCompId() {
        return this.mCompId;
    }

    void setCompId(String val) {
        this.mCompId = val;
    }

    int getWidth() {
        return this.mWidth;
    }

    void setWidth(int val) {
        this.mWidth = val;
    }

    int getHeight() {
        return this.mHeight;
    }

    void setHeight(int val) {
        this.mHeight = val;
    }

    String getAPIFramework() {
        return this.mAPIFramework;
    }

    void setAPIFramework(String val) {
        this.mAPIFramework = val;
    }

    String getAdSlotId() {
        return this.mAdSlotId;
    }

    void setAdSlotId(String val) {
        this.mAdSlotId = val;
    }

    String getURIStaticResource() {
        return this.mURIStaticResource;
    }

    void setURIStaticResource(String val) {
        this.mURIStaticResource = val;
    }

    String getTypeStaticResource() {
        return this.mTypeStaticResource;
    }

    void setTypeStaticResource(String val) {
        this.mTypeStaticResource = val;
    }

    String getClickThrough() {
        return this.mClickThrough;
    }

    void setClickThrough(String val) {
        this.mClickThrough = val;
    }

    /**
     * Returns the class's own list and not a copy, so changes the caller makes to it change this
     * ad.
     */
    List<String> getListClickTracking() {
        return this.mListClickTracking;

    }

    /**
     * Creates the list on first use and then appends, which keeps the order in which URLs were
     * added and keeps duplicates.
     */
    void addClickTracking(String val) {
        if (mListClickTracking == null) {
            mListClickTracking = new ArrayList<>();
        }
        this.mListClickTracking.add(val);

    }

    void setRequired(boolean required) {
        this.mRequired = required;
    }

    boolean getRequired() {
        return this.mRequired;
    }

}
