/*
 * Builds the InLine part of a VAST ad: ad system, title, impression URLs, error URL and creatives.
 * fromParser walks InLine's children, reading simple text elements through ParseUtils.getText and
 * each Creative through VASTCreative.fromParser. It then sorts the creatives by whether they carry
 * a Linear: linear ones go to the single creative field and all others to creativeList.
 */
package com.zalvotix.KitKat;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VASTInline implements Serializable {
    private static final long   serialVersionUID = 7757740121695175084L;
    private String           adSystem;
    private String           adTitle;
    private List<String>  listOfImpressions;
    /**
     * The creative that holds a Linear; when several are present, the last one parsed wins.
     */
    private VASTCreative   creative;
    /**
     * Creatives without a Linear, such as companion-only ones, in document order.
     */
    private List<VASTCreative> creativeList;
    private String error;

    VASTInline() {
    }

    String getAdSystem() {
        return adSystem;
    }

    String getAdTitle() {
        return adTitle;
    }

    List<String> getListOfImpressionURLs() {
        return listOfImpressions;
    }

    VASTCreative getCreative() {
        return creative;
    }

    List<VASTCreative> getCreativeList() {
        return creativeList;
    }
    
    String getErrorURL() {
    	return error;
    }

    static VASTInline fromParser(XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
        parser.require(XmlPullParser.START_TAG, null, "InLine");

        VASTInline inline = new VASTInline();
        
        // Both lists are created before parsing, so they are non-null even when the ad has no
        // Impression or no non-linear Creative; toString relies on listOfImpressions existing.
        inline.creativeList = new ArrayList<VASTCreative>();
        inline.listOfImpressions = new ArrayList<String>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name.equals("AdSystem")) {
                inline.adSystem = ParseUtils.getText(parser);
            } else if (name.equals("AdTitle")) {
                inline.adTitle = ParseUtils.getText(parser);
            } else if (name.equals("Impression")) {
                // Each Impression element adds one URL, so repeated Impression tags keep every
                // tracker, in order.
                inline.listOfImpressions.add(ParseUtils.getText(parser));
            } else if (name.equals("Creatives")) {
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() != XmlPullParser.START_TAG) {
                        continue;
                    }

                    // A Creative whose Linear has no media files makes VASTLinear throw
                    // ParseException, which aborts this whole InLine rather than dropping only
                    // that creative.
                    if (parser.getName().equals("Creative")) {
                    	VASTCreative thisCreative = VASTCreative.fromParser(parser);
                        if (thisCreative.getLinear() != null) {
                            inline.creative = thisCreative;
                        }else{
                        	inline.creativeList.add(thisCreative);
                        }
                    }
                }
            } else if (name.equals("Error")) {
            	inline.error = ParseUtils.getText(parser);
            } else {
                ParseUtils.skipTag(parser);
            }
        }
        return inline;
    }

    @Override
    public String toString() {
        return "VASTInline [adSystem=" + adSystem + ", adTitle=" + adTitle + ", numOfImpressions="
                + listOfImpressions.size() + ", creative=" + creative + "]";
    }
}
