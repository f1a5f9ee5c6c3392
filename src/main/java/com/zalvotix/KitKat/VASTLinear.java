/*
 * Models the linear video part of a creative: skip offset, duration, media files, tracking events
 * and click data, with times in the units ParseUtils.parseDurationTime returns. fromParser fills
 * it from a Linear element and rejects one without media files. trackEvent later hands matching
 * tracking URLs to EventsTracker.
 */
package com.zalvotix.KitKat;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VASTLinear implements Serializable {
    private static final long   serialVersionUID = 8357836191958910959L;
    private long               skipOffset;
    private long               duration;
    /**
     * Initialised empty so the size check in fromParser works when no MediaFiles element appears;
     * a later MediaFiles element replaces the list rather than extending it.
     */
    private ArrayList<VASTMediaFile> mediaFiles = new ArrayList<VASTMediaFile>();
    private ArrayList<VASTTrackingEvent> trackingEvents = new ArrayList<VASTTrackingEvent>();
    private VASTVideoClicks clicks;

    private VASTLinear() {
    }

    long getSkipOffset() {
        return skipOffset;
    }

    long getDuration() {
        return duration;
    }

    ArrayList<VASTMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    ArrayList<VASTTrackingEvent> getTrackingEvents() {
        return trackingEvents;
    }

    /**
     * Queues the URL of every tracking event whose name equals eventName, so two Tracking entries
     * for the same event yield two queued URLs; the reported flag is neither consulted nor updated
     * here.
     */
    void trackEvent(String eventName) {
        for (VASTTrackingEvent trackingEvent : trackingEvents) {
            if (trackingEvent.getEvent().equals(eventName)) {
                EventsTracker.getInstance().addEvent(trackingEvent.getUrl());
            }
        }
    }

    VASTVideoClicks getClicks() {
        return clicks;
    }

    static VASTLinear fromParser(XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
        parser.require(XmlPullParser.START_TAG, null, "Linear");
        VASTLinear linear = new VASTLinear();
        // The skipoffset attribute is read now, while the parser is still on the Linear start tag;
        // attributes are unavailable once it moves on.
        linear.skipOffset = ParseUtils.parseDurationTime(parser.getAttributeValue(null, "skipoffset"));

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("Duration")) {
                linear.duration = ParseUtils.parseDurationTime(ParseUtils.getText(parser));
            } else if (name.equals("MediaFiles")) {
                linear.mediaFiles = VASTMediaFile.listFromParser(parser);
            } else if (name.equals("TrackingEvents")) {
                linear.trackingEvents = VASTTrackingEvent.listFromParser(parser);
            } else if (name.equals("VideoClicks")) {
                linear.clicks = VASTVideoClicks.fromParser(parser);
            } else {
                ParseUtils.skipTag(parser);
            }
        }

        // A Linear with no media is rejected, and the exception propagates up through
        // VASTCreative, VASTInline and VASTDocument.
        if (linear.mediaFiles.size() == 0) {
            throw new ParseException("Zero media files in server response", 0);
        }

        return linear;
    }

    @Override
    public String toString() {
        return "VASTLinear [skipOffset=" + skipOffset + ", duration=" + duration + ", mediaFiles=" + mediaFiles
                + ", trackingEvents=" + trackingEvents + "]";
    }
}
