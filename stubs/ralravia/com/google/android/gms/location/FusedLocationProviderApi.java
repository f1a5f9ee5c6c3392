// Stand-in (see ../common/ConnectionResult.java).
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Declares only getLastLocation, not the location update requests that Play services offer.
 */
public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);
}
