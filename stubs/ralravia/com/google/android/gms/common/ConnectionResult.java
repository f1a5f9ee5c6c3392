// Stand-in for Google Play services (play-services-location, which Maven Central does not serve): the members the
// older release calls. As on a device without Play services, a client's connect() ends in SERVICE_MISSING.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SERVICE_MISSING = 1;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return statusCode;
    }
}
