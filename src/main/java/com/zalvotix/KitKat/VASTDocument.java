/*
 * Parses a whole VAST response into its root version attribute and an InLine ad, starting from an
 * XmlPullParser that has not yet been advanced.
 */
package com.zalvotix.KitKat;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VASTDocument implements Serializable {
    private static final long   serialVersionUID = -4194015417124384105L;
    private String                      version;
    private VASTInline                inline;

    VASTDocument() {
    }

    String getVersion() {
        return version;
    }

    VASTInline getInline() {
        return inline;
    }

    static VASTDocument fromXML(XmlPullParser parser) throws IOException, XmlPullParserException, ParseException {
        parser.require(XmlPullParser.START_DOCUMENT, null, null);
        VASTDocument doc = new VASTDocument();

        // The first next() lands on the root element, and its version attribute is read while the
        // parser still sits on that start tag.
        parser.next();
        doc.version = parser.getAttributeValue(null, "version");

        // Start tags other than InLine are entered rather than skipped, so an InLine nested inside
        // a wrapper element is still reached; the loop stops at the first end tag returned, which
        // after an InLine is the end tag of its containing element.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("InLine")) {
                doc.inline = VASTInline.fromParser(parser);
            }
        }

        return doc;
    }

    @Override
    public String toString() {
        return "VASTDocument [version=" + version + ", inline=" + inline + "]";
    }
}
