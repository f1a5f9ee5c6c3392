/*
 * Represents one VAST Tracking entry: an event name, the URL to report, a reported flag and an
 * optional time or percentage offset. fromParser derives the offset from the event name: fixed
 * percentages for the quartile events, and the offset attribute for progress. isAfterTime compares
 * that offset with a given current time and video duration to decide whether the event's moment
 * has passed.
 */
package com.zalvotix.KitKat;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VASTTrackingEvent implements Serializable {
    private static final long   serialVersionUID = -4473123215693631326L;
    private String               event;
    private String               url;
    private boolean              reported;

    /**
     * Boxed so that null means no offset; fromParser sets at most one of the two, and isAfterTime
     * checks offsetTimeMs first.
     */
    private Long                 offsetTimeMs;
    private Float                offsetPercent;

    VASTTrackingEvent() {
    }

    String getEvent() {
        return event;
    }

    String getUrl() {
        return url;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    /**
     * An absolute offset takes precedence over a percentage. With offsetPercent 25 and a 20000 ms
     * video, the threshold is 20000 × 25 / 100 = 5000 ms, so currentTimeMs 4999 gives false and
     * 5000 gives true. Events with neither offset, which covers every name other than the
     * quartiles and a parsable progress, always give false.
     */
    public boolean isAfterTime(long currentTimeMs, long videoDurationMs) {
        boolean result = true;

        if (offsetTimeMs != null) {
            result = offsetTimeMs <= currentTimeMs;
        } else if (offsetPercent != null) {
            result = videoDurationMs * offsetPercent / 100f <= currentTimeMs;
        } else {
            result = false;
        }

        return result;
    }

    static ArrayList<VASTTrackingEvent> listFromParser(XmlPullParser parser) throws XmlPullParserException, IOException,
            ParseException {
        parser.require(XmlPullParser.START_TAG, null, "TrackingEvents");

        ArrayList<VASTTrackingEvent> trackingEvents = new ArrayList<VASTTrackingEvent>();
        // Returns Tracking entries in document order, with the parser left on the TrackingEvents
        // end tag.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("Tracking")) {
                trackingEvents.add(VASTTrackingEvent.fromParser(parser));
            }
        }

        return trackingEvents;
    }

    static VASTTrackingEvent fromParser(XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
        parser.require(XmlPullParser.START_TAG, null, "Tracking");

        VASTTrackingEvent trackingEvent = new VASTTrackingEvent();
        trackingEvent.event = parser.getAttributeValue(null, "event");
        // Both attributes are captured before getText moves the parser off the start tag.
        String eventTime = parser.getAttributeValue(null, "offset");
        
        trackingEvent.url = ParseUtils.getText(parser);
        
        // Only the event name selects the offset; the offset attribute is ignored for every event
        // except progress.
        String cur_event = trackingEvent.event;
        if (!TextUtils.isEmpty(cur_event)) {
        	if (cur_event.equals("firstQuartile")) {
        		trackingEvent.offsetPercent = 25f;
        	} else if (cur_event.equals("midpoint")) {
        		trackingEvent.offsetPercent = 50f;
        	} else if (cur_event.equals("thirdQuartile")) {
        		trackingEvent.offsetPercent = 75f;
        	} else if (cur_event.equals("progress")) {
        		// The progress offset is either a time or a percentage
        		try {
        			// A value that parseDurationTime rejects by throwing falls through to a
        			// percentage parse; if that also throws, only a warning is logged and the
        			// event keeps no offset, so isAfterTime returns false for it.
        			trackingEvent.offsetTimeMs = ParseUtils.parseDurationTime(eventTime);
        		}catch (Exception e) {
					try {
						trackingEvent.offsetPercent = ParseUtils.parsePercent(eventTime);
					} catch (Exception e1) {
						AdLog.w("Cannot parse triiter time for event " + "progress" + ": " + eventTime);
					}
        		}
        	}
        }

        return trackingEvent;
    }

    @Override
    public String toString() {
        return "VASTTrackingEvent [event=" + event + ", url=" + url + ", reported=" + reported + "]";
    }
}
