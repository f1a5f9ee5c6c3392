/*
 * Holds the click-through URL and click-tracking URLs from a VideoClicks element; fromParser fills
 * them, and track queues every tracking URL with EventsTracker.
 */
package com.zalvotix.KitKat;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VASTVideoClicks implements Serializable {
    private static final long   serialVersionUID = 8635302183153011658L;
    private String               clickThrough;
    /**
     * Created in the constructor so it is never null, even when the element has no ClickTracking
     * child.
     */
    private ArrayList<String>    clickTracking;

    private VASTVideoClicks() {
        clickTracking = new ArrayList<String>();
    }

    String getClickThrough() {
        return clickThrough;
    }

    ArrayList<String> getClickTracking() {
        return clickTracking;
    }

    /**
     * Queues every URL in list order on each call; nothing records that tracking happened, so
     * repeated calls queue the same URLs again.
     */
    void track() {
        for (String clickTrackingUrl : clickTracking) {
            EventsTracker.getInstance().addEvent(clickTrackingUrl);
        }
    }

    static VASTVideoClicks fromParser(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "VideoClicks");
        VASTVideoClicks videoClicks = new VASTVideoClicks();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            // A repeated ClickThrough replaces the earlier value, while each ClickTracking is
            // appended.
            if (name.equals("ClickThrough")) {
                videoClicks.clickThrough = ParseUtils.getText(parser);
            } else if (name.equals("ClickTracking")) {
                videoClicks.clickTracking.add(ParseUtils.getText(parser));
            } else {
                ParseUtils.skipTag(parser);
            }
        }

        return videoClicks;
    }

    @Override
    public String toString() {
        return "VASTVideoClicks [clickThrough=" + clickThrough + ", clickTracking=" + clickTracking + "]";
    }
}
