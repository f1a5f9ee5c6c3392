/*
 * Fetches the advertising id and its limit-tracking flag through the Play services client. An IO
 * or services-unavailable failure sets a static flag that stops every later attempt in the
 * process.
 */
package com.zalvotix.KitKat;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

class AdvertisingId {

    /**
     * Holds the limit-ad-tracking setting reported by the client.
     */
    public final boolean disabled;
    public final String id;

    private static boolean advIdNotAvailable;

    public static boolean isAdvIdNotAvailable() {
        return advIdNotAvailable;
    }

    /**
     * Returns null when the Play services version is below 4100000, when the flag is already set,
     * or on an unexpected exception. IllegalStateException is rethrown wrapped.
     */
    public static AdvertisingId getAdvertisingId() {
        AdvertisingId result = null;
        if (AdManager.getInstance().getGooglePlayServicesVersion() >= 4100000) {
            if (!advIdNotAvailable) {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AdManager.getInstance().getApplicationContext());
                    result = new AdvertisingId(info.isLimitAdTrackingEnabled(), info.getId());
                } catch (IOException e) {
                    AdLog.w("Advertising id is not available - IOException");
                    advIdNotAvailable = true;
                } catch (GooglePlayServicesNotAvailableException e) {
                    AdLog.w("Advertising id is not available - GooglePlayServicesNotAvailableException");
                    advIdNotAvailable = true;
                } catch (IllegalStateException e) {
                    //Should not be called in the main thread
                    throw new RuntimeException(e);
                } catch (Exception e) {
                    AdLog.w("Failed to retrieve advertising id", e);
                }
            }
        }
        return result;
    }

    private AdvertisingId(boolean adTrackingDisabled, String advId) {
        disabled = adTrackingDisabled;
        id = advId;
    }
}
