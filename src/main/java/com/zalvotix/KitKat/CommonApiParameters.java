/*
 * Builds the map of query parameters sent with API requests: app and library identifiers, device
 * and screen details, network details, OS data and the app package name. Location fields are added
 * only when personal-data access is granted and Locator returns a location. IPv6, device id,
 * operator and connection type are left out when empty or missing. A new DeviceInfo and
 * ConnectionInfo are created on each call, so each map reflects the current device state.
 */
package com.zalvotix.KitKat;

import android.location.Location;
import android.text.TextUtils;

import java.util.HashMap;

class CommonApiParameters {

    // common request parameters
    private static final String APO_ID = "app_id";

    private static final String LIB_VERSION = "libver";
    private static final String API_VERSION = "apiver";
    private static final String LIB_PLATFORM = "libplatform";
    private static final String PLATFORM = "Android";

    private static final String GEO_LATITUDE = "lat";
    private static final String GEO_LONGITUDE = "lon";
    private static final String GEO_ACCURACY = "acc";

    private static final String IPV4 = "ipv4";
    private static final String IPV6 = "ipv6";
    private static final String RESOLUTION = "res";
    private static final String DEVICE_BRAND = "devicebrand";
    private static final String DEVICE_MODEL = "devicemodel";
    private static final String DEVICE_ID = "device_id";
    private static final String DEVICE_DENSITY = "dev_density";
    private static final String DEVICE_LOCALE = "locale";
    private static final String DEVICE_WIDTH = "dev_width";
    private static final String DEVICE_HEIGHT = "dev_height";

    private static final String OPERATOR = "operator";
    private static final String CONNECTION_TYPE = "ct";

    private static final String OS = "os";
    private static final String OS_PLATFORM = "Android";
    private static final String OS_VERSION = "osversion";
    private static final String APP_BUNDLE = "app_bundle";

    /**
     * Returns a fresh map on each call; AppsListSender, for example, encodes it into a request
     * body.
     */
    public static HashMap<String, String> getCommonApiParameters() {
        DeviceInfo deviceInfo = new DeviceInfo();
        ConnectionInfo connectionInfo = new ConnectionInfo();
        HashMap<String, String> parameters = new HashMap<String, String>();

        parameters.put(APO_ID, AdManager.getInstance().getAppId());
        parameters.put(API_VERSION, AdManager.getApiVersion());
        parameters.put(LIB_PLATFORM, PLATFORM);
        parameters.put(LIB_VERSION, AdManager.getVersion());

        if (PersonalDataManager.getInstance().hasAccessToPersonalData()) {
            Location currentLocation = Locator.getInstance().getCurrentLocation();
            if (currentLocation != null) {
                parameters.put(GEO_LATITUDE, Double.toString(currentLocation.getLatitude()));
                parameters.put(GEO_LONGITUDE, Double.toString(currentLocation.getLongitude()));
                // Accuracy is rounded to a whole number, e.g. 12.6 becomes "13".
                parameters.put(GEO_ACCURACY, Integer.toString(Math.round(currentLocation.getAccuracy())));
            }

            // Requests location updates when the current location isn't valid, so a later call may
            // carry coordinates; this call still uses whatever location was read above.
            if (!Locator.getInstance().hasValidCurrentLocation()) {
                Locator.getInstance().requestLocationUpdates();
            }
        }

        parameters.put(IPV4, connectionInfo.getIpv4());
        // IPv6 is sent only when non-empty and recognised as an IPv6 address, while ipv4 is always
        // put, even when ConnectionInfo found no address.
        if (!TextUtils.isEmpty(connectionInfo.getIpv6()) && InetAddressUtils.isIPv6Address(connectionInfo.getIpv6())) {
            parameters.put(IPV6, connectionInfo.getIpv6());
        }

        // res is in raw pixels, e.g. "1080x1920", while dev_width and dev_height below are the
        // same sizes converted to dp by DIP.
        parameters.put(RESOLUTION, Integer.toString(deviceInfo.getScreenWidth()) + "x" + Integer.toString(deviceInfo.getScreenHeight()));
        parameters.put(DEVICE_BRAND, deviceInfo.getDeviceBrand());
        parameters.put(DEVICE_MODEL, deviceInfo.getDeviceModel());

        String id = UDID.bestId();
        if (!TextUtils.isEmpty(id)) {
            parameters.put(DEVICE_ID, id);
        }
        parameters.put(DEVICE_DENSITY, Float.toString(deviceInfo.getDensity()));
        parameters.put(DEVICE_LOCALE, deviceInfo.getLocale());
        parameters.put(DEVICE_WIDTH, Integer.toString(DIP.toDP(deviceInfo.getScreenWidth())));
        parameters.put(DEVICE_HEIGHT, Integer.toString(DIP.toDP(deviceInfo.getScreenHeight())));

        if (!TextUtils.isEmpty(connectionInfo.getOperator())) {
            parameters.put(OPERATOR, connectionInfo.getOperator());
        }
        if (connectionInfo.getConnectionType() != null) {
            // Sent as the enum ordinal, e.g. WIFI is "2", so reordering ConnectionType changes the
            // values the server receives.
            parameters.put(CONNECTION_TYPE, Integer.toString(connectionInfo.getConnectionType().ordinal()));
        }

        parameters.put(OS, OS_PLATFORM);
        parameters.put(OS_VERSION, deviceInfo.getOSVersion());
        parameters.put(APP_BUNDLE, AdManager.getInstance().getContext().getPackageName());

        return parameters;
    }

}
