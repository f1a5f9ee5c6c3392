package com.zalvotix.KitKat;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device id sent as device_id: the advertising id when Play services give one and the user has
 * not limited ad tracking, else the platform's ANDROID_ID, else an id made once and kept in the
 * SDK's preferences. Called off the main thread (the advertising id lookup blocks).
 */
class UDID {
    private static final String PREFERENCES = "zalvotix_udid";
    private static final String KEY_ID = "KEY_ID";

    static String bestId() {
        AdvertisingId advertisingId = AdvertisingId.getAdvertisingId();
        if (advertisingId != null && !advertisingId.disabled && !TextUtils.isEmpty(advertisingId.id)) {
            return advertisingId.id;
        }
        Context context = AdManager.getInstance().getApplicationContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        synchronized (UDID.class) {
            String id = preferences.getString(KEY_ID, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString(KEY_ID, id).commit();
            }
            return id;
        }
    }
}
