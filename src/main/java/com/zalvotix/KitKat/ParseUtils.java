package com.zalvotix.KitKat;

import java.io.IOException;
import java.text.ParseException;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads JSON values and XML attributes or texts as the types the SDK needs.
 */
class ParseUtils {

    /** Null and JSON null give null; anything else its text. */
    static String objToStr(Object value) {
        return value == null || value == JSONObject.NULL ? null : value.toString();
    }

    /**
     * A number, or a string holding one; null or an empty string give 0. Any other type (a Boolean)
     * throws ClassCastException.
     */
    static int objToInt(Object value) {
        if (value == null || value == JSONObject.NULL) return 0;
        if (value instanceof String) {
            String s = ((String) value).trim();
            return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
        }
        return ((Number) value).intValue();
    }

    static double objToDouble(Object value) {
        if (value == null || value == JSONObject.NULL) return 0;
        if (value instanceof String) {
            String s = ((String) value).trim();
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        }
        return ((Number) value).doubleValue();
    }

    /** true for Boolean true, a non-zero number, or the strings "true", "yes", "on" and non-zero numbers. */
    static boolean objToBoolean(Object value) {
        if (value == null || value == JSONObject.NULL) return false;
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).doubleValue() != 0;
        String s = value.toString().trim();
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equalsIgnoreCase("on")) return true;
        try {
            return Double.parseDouble(s) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The text of the element the parser is on (CDATA included), leaving the parser on its end tag.
     * An element without text gives "".
     */
    static String getText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /** Skips the element the parser is on, with everything inside it. */
    static void skipTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException("Parser is not on a start tag");
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_DOCUMENT:
                    throw new XmlPullParserException("Unexpected end of document");
                default:
                    break;
            }
        }
    }

    /**
     * A VAST time "HH:MM:SS" or "HH:MM:SS.mmm" in milliseconds, e.g. "00:00:05.500" gives 5500. An
     * absent value gives 0; any other form throws ParseException.
     */
    static long parseDurationTime(String value) throws ParseException {
        if (value == null || value.trim().isEmpty()) return 0;
        String[] parts = value.trim().split(":");
        if (parts.length != 3) throw new ParseException("Not a VAST time: " + value, 0);
        try {
            long hours = Long.parseLong(parts[0]);
            long minutes = Long.parseLong(parts[1]);
            double seconds = Double.parseDouble(parts[2]);
            return (hours * 3600 + minutes * 60) * 1000 + Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            throw new ParseException("Not a VAST time: " + value, 0);
        }
    }

    /** A VAST percentage such as "25%" as 25. */
    static Float parsePercent(String value) throws ParseException {
        if (value == null || !value.trim().endsWith("%")) throw new ParseException("Not a percentage: " + value, 0);
        try {
            String s = value.trim();
            return Float.parseFloat(s.substring(0, s.length() - 1));
        } catch (NumberFormatException e) {
            throw new ParseException("Not a percentage: " + value, 0);
        }
    }
}
