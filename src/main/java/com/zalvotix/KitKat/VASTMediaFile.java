/*
 * Describes one media rendition from a VAST MediaFile element: its attributes plus the URL held in
 * the element body. listFromParser collects every MediaFile under a MediaFiles element, passing
 * each to fromParser and skipping other children. VASTLinear requires the resulting list to be
 * non-empty, and VideoCache downloads its first entry.
 */
package com.zalvotix.KitKat;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VASTMediaFile implements Serializable {
    private static final long   serialVersionUID = 1156355074798585677L;
    private String               delivery;
    private String               type;
    private int                  width;
    private int                  height;
    private boolean              scalable;
    private int                  id;
    private boolean              maintainAspectRatio;
    private int                  bitrate;
    private int                  minBitrate;
    private int                  maxBitrate;
    private String               url;

    private VASTMediaFile() {
    }

    String getDelivery() {
        return delivery;
    }

    String getType() {
        return type;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }

    boolean isScalable() {
        return scalable;
    }

    int getId() {
        return id;
    }

    boolean isMaintainAspectRatio() {
        return maintainAspectRatio;
    }

    int getBitrate() {
        return bitrate;
    }

    int getMinBitrate() {
        return minBitrate;
    }

    int getMaxBitrate() {
        return maxBitrate;
    }

    String getUrl() {
        return url;
    }

    /**
     * Expects the parser on a MediaFiles start tag and leaves it on the matching end tag; the list
     * keeps document order and is empty if no MediaFile child exists.
     */
    static ArrayList<VASTMediaFile> listFromParser(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
        parser.require(XmlPullParser.START_TAG, null, "MediaFiles");

        ArrayList<VASTMediaFile> mediaFiles = new ArrayList<VASTMediaFile>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            if (parser.getName().equals("MediaFile")) {
                mediaFiles.add(VASTMediaFile.fromParser(parser));
            } else {
                ParseUtils.skipTag(parser);
            }
        }

        return mediaFiles;
    }

    /**
     * Throws ParseException when the element body is blank after trimming, using the parser's
     * current line number as the error offset.
     */
    static VASTMediaFile fromParser(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
        VASTMediaFile mediaFile = new VASTMediaFile();
        parser.require(XmlPullParser.START_TAG, null, "MediaFile");

        // All attributes are read before getText, because XmlPullParser exposes attributes only
        // while positioned on the start tag, and reading the body moves past it.
        mediaFile.delivery = parser.getAttributeValue(null, "delivery");
        mediaFile.type = parser.getAttributeValue(null, "type");
        mediaFile.width = ParseUtils.objToInt(parser.getAttributeValue(null, "width"));
        mediaFile.height = ParseUtils.objToInt(parser.getAttributeValue(null, "height"));
        mediaFile.scalable = ParseUtils.objToBoolean(parser.getAttributeValue(null, "scalable"));
        mediaFile.id = ParseUtils.objToInt(parser.getAttributeValue(null, "id"));
        mediaFile.maintainAspectRatio = ParseUtils.objToBoolean(parser.getAttributeValue(null, "maintainAspectRatio"));
        mediaFile.bitrate = ParseUtils.objToInt(parser.getAttributeValue(null, "bitrate"));
        mediaFile.minBitrate = ParseUtils.objToInt(parser.getAttributeValue(null, "minBitrate"));
        mediaFile.maxBitrate = ParseUtils.objToInt(parser.getAttributeValue(null, "maxBitrate"));
        // Trimming drops the whitespace and newlines that often surround a URL in indented XML; a
        // body made of a newline, a URL and two spaces becomes just the URL, and a whitespace-only
        // body becomes empty.
        mediaFile.url = ParseUtils.getText(parser).trim();

        // TextUtils.isEmpty treats null and the empty string alike.
        if (TextUtils.isEmpty(mediaFile.url)) {
            throw new ParseException("No url specified in media file", parser.getLineNumber());
        }

        return mediaFile;
    }

    @Override
    public String toString() {
        return "VASTMediaFile [delivery=" + delivery + ", type=" + type + ", width=" + width + ", height=" + height
                + ", scalable=" + scalable + ", id=" + id + ", maintainAspectRatio=" + maintainAspectRatio
                + ", bitrate=" + bitrate + ", minBitrate=" + minBitrate + ", maxBitrate=" + maxBitrate + ", url=" + url
                + "]";
    }
}
