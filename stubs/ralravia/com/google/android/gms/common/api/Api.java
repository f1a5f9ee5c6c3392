// Stand-in (see ../ConnectionResult.java).
package com.google.android.gms.common.api;

public final class Api {
}
