/*
 * Snapshots screen size, density, device make and model, OS release and UI language from the
 * shared AdManager context at construction. Later changes, such as a rotation, show only in a new
 * instance.
 */
package com.zalvotix.KitKat;

import android.content.Context;
import android.os.Build;

final class DeviceInfo {

    private int screenWidth, screenHeight;
    private float density;
    private String deviceBrand;
    private String deviceModel;
    private String osVersion;
    private String locale;

    DeviceInfo() {
        Context context = AdManager.getInstance().getContext();
        // These are physical pixels; dividing by density gives density-independent units.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        density = context.getResources().getDisplayMetrics().density;
        deviceBrand = Build.MANUFACTURER;
        deviceModel = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        // Keeps only the language code of the configured locale, not its country.
        locale = context.getResources().getConfiguration().locale.getLanguage();
    }

    int getScreenWidth() {
        return screenWidth;
    }

    int getScreenHeight() {
        return screenHeight;
    }

    float getDensity() {
        return density;
    }

    String getDeviceBrand() {
        return deviceBrand;
    }

    String getDeviceModel() {
        return deviceModel;
    }

    String getOSVersion() {
        return osVersion;
    }

    String getLocale() {
        return locale;
    }
}
