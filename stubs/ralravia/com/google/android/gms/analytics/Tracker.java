// Stand-in (see GoogleAnalytics.java): keeps the hits it is given.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        hits.add(params);
    }

    /** The hits sent so far (for a test to read). */
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
