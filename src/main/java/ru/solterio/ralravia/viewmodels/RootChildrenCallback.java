/*
 * Empty subscription callback; every SubscriptionCallback method keeps its default behaviour.
 */
package ru.solterio.ralravia.viewmodels;

import android.support.v4.media.MediaBrowserCompat;

public final class RootChildrenCallback extends MediaBrowserCompat.SubscriptionCallback {
}
