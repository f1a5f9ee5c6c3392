/*
 * Builds a serialisable model of one VAST Creative element from an XmlPullParser positioned on its
 * start tag. fromParser walks the element's direct children and hands each known child to a
 * dedicated reader. Linear goes to VASTLinear.fromParser and CompanionAds to readCompanionAds,
 * while CreativeExtensions is read in place into two maps: positioning data keyed by companion id,
 * and all other extensions keyed by name. Each reader leaves the parser on the end tag of the
 * element it consumed, so the outer loop's next() can move on to the following sibling and stop at
 * the Creative end tag. Unknown elements are consumed whole by skip.
 */
package com.zalvotix.KitKat;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class VASTCreative implements Serializable {
    private static final long   serialVersionUID = -2849638574449724414L;
    /**
     * Set only when a Linear child is present and null otherwise; VASTInline uses this to tell
     * linear creatives from the rest.
     */
    private VASTLinear vastLinear;
	/**
	 * Null unless a CompanionAds element yielded at least one Companion; an empty list is never
	 * stored here.
	 */
	private List<VASTCompanionAd> mCompanionAds;
	/**
	 * Positioning offsets keyed by the companionId attribute; null until a CreativeExtensions
	 * element is met, and replaced by a new map for each such element.
	 */
	private HashMap<String, VASTCompanionExtension> mCompanionExtensions;
    /**
     * Non-positioning extension text keyed by the name attribute; created eagerly so hasExtension
     * and getExtensionValue work even when no extensions were parsed.
     */
    private HashMap<String, String> creativeExtensions = new HashMap<String, String>();

    /**
     * Instances are built only through fromParser.
     */
    private VASTCreative() {
    }

    VASTLinear getLinear() {
        return vastLinear;
    }
    
    List<VASTCompanionAd> getCompanionAds() {
		return mCompanionAds;
	}
    
    HashMap<String, VASTCompanionExtension> getCompanionExtensions() {
		return mCompanionExtensions;
	}

    boolean hasExtension(String extensionName) {
        return creativeExtensions.containsKey(extensionName);
    }

    /**
     * Returns false both for an absent extension and for one whose text ParseUtils.objToBoolean
     * maps to false, so callers that must tell these apart need hasExtension.
     */
    boolean getExtensionValue(String extensionName) {
        if (creativeExtensions.containsKey(extensionName)) {
            return ParseUtils.objToBoolean(creativeExtensions.get(extensionName));
        }
        return false;
    }

    @Override
    public String toString() {
        return "VASTCreative [vastLinear=" + vastLinear + ", creativeExtensions=" + creativeExtensions + "]";
    }

	/**
	 * Reads the Companion children of a CompanionAds element and returns them in document order,
	 * possibly as an empty list, leaving the parser on the CompanionAds end tag. Width and height
	 * go through Integer.parseInt, so a Companion with either attribute missing or non-numeric
	 * throws NumberFormatException out of this method.
	 */
	private static List<VASTCompanionAd> readCompanionAds(XmlPullParser parser) throws XmlPullParserException, IOException {
		ArrayList<VASTCompanionAd> compaionAds = new ArrayList<VASTCompanionAd>();
		
		while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            // Fetched for every child start tag but used only for Companion; Boolean.parseBoolean
            // turns null, or anything other than a case-insensitive true, into false.
            String required = parser.getAttributeValue(null, "required");
            String name = parser.getName();
            if (name.equals("Companion")) {
            	String id = parser.getAttributeValue(null, "id");
            	String width = parser.getAttributeValue(null, "width");
            	String height = parser.getAttributeValue(null, "height");
            	String adSlotId = parser.getAttributeValue(null, "adSlotID");
            	String apiFramework = parser.getAttributeValue(null, "apiFramework");
            	
            	VASTCompanionAd theCompanion = new VASTCompanionAd();
            	theCompanion.setRequired(Boolean.parseBoolean(required));
            	theCompanion.setCompId(id);
            	theCompanion.setWidth(Integer.parseInt(width));
            	theCompanion.setHeight(Integer.parseInt(height));
            	theCompanion.setAdSlotId(adSlotId);
            	theCompanion.setAPIFramework(apiFramework);
            	
            	// Runs until the Companion end tag; each recognised child is read to its own end
            	// tag by readText, and any other child is skipped whole.
            	while (parser.next() != XmlPullParser.END_TAG) {            		
            		if (parser.getEventType() == XmlPullParser.START_TAG) {
                    	String innername = parser.getName();
                    	
                    	if (innername.equals("StaticResource")) {
                    		String staticRscCreativeType = parser.getAttributeValue(null, "type");
                    		String staticResourceUri = readText(parser);
                    		theCompanion.setURIStaticResource(staticResourceUri);
                    		theCompanion.setTypeStaticResource(staticRscCreativeType);
                    	} else if (innername.equals("CompanionClickThrough")) {
                    		String clickThrough = readText(parser);
                    		theCompanion.setClickThrough(clickThrough);
                    	} else if (innername.equals("CompanionClickTracking")){
                    		String clickTracking = readText(parser);
                    		// Click tracking URLs accumulate, one per CompanionClickTracking
                    		// element, whereas a repeated CompanionClickThrough overwrites the
                    		// earlier value.
                    		theCompanion.addClickTracking(clickTracking);
                    	} else {
                    		skip(parser);
                    	}
                    }
            	}
            	compaionAds.add(theCompanion);
            } else {
                skip(parser);
            }
        }  
		return compaionAds;
	}
	
	// Reads the text content of the current element and moves to its end tag
	private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
	    String result = "";
	    // An empty element produces END_TAG here instead of TEXT, so the method returns the empty
	    // string with the parser already on the end tag, without calling nextTag.
	    if (parser.next() == XmlPullParser.TEXT) {
	        result = parser.getText().trim();
	        parser.nextTag();
	    }
	    return result;
	}
	
	// Skips the current element including all nested elements
	private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
	    if (parser.getEventType() != XmlPullParser.START_TAG) {
	        throw new IllegalStateException();
	    }
	    // depth counts open elements from the starting tag; for <a><b/></a> it goes 1, then 2 on
	    // <b>, 1 on </b> and 0 on </a>, leaving the parser on </a>.
	    int depth = 1;
	    while (depth != 0) {
	        switch (parser.next()) {
	        case XmlPullParser.END_TAG:
	            depth--;
	            break;
	        case XmlPullParser.START_TAG:
	            depth++;
	            break;
	        }
	    }
	}

    /**
     * Requires the parser on a Creative start tag and returns with it on the matching end tag; a
     * ParseException arises from VASTLinear when a Linear has no media files.
     */
    static VASTCreative fromParser(XmlPullParser parser) throws XmlPullParserException, IOException, ParseException {
        parser.require(XmlPullParser.START_TAG, null, "Creative");

        VASTCreative creative = new VASTCreative();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("Linear")) {
                creative.vastLinear = VASTLinear.fromParser(parser);
            } else if (name.equals("CreativeExtensions")) {
            	creative.mCompanionExtensions = new HashMap<String, VASTCompanionExtension>();
            	String thisExtensionName;
                // Loops until the CreativeExtensions end tag; each CreativeExtension is read
                // through to its own end tag, so the END_TAG that stops the loop is the
                // container's.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("CreativeExtension")) {
                        thisExtensionName = parser.getAttributeValue(null, "name");
                        String value;
                        // A CreativeExtension without a name attribute is not treated as
                        // Positioning.
                        if ("Positioning".equals(thisExtensionName)){
                        	String compId = parser.getAttributeValue(null, "companionId");
                        	String top;
                        	top = parser.getAttributeValue(null, "top");
                        	VASTCompanionExtension theExtension = new VASTCompanionExtension();
                        	
                        	// Each absent side is stored as -1; for a Positioning extension with
                        	// companionId c1 and only top="10", the map entry for c1 holds top 10
                        	// and left, right and bottom -1. Present values go through
                        	// Integer.parseInt and throw on non-numbers.
                        	if (top != null) {
	                            theExtension.top = Integer.parseInt(top);
	                        } else {
	                        	theExtension.top = -1;
	                        }
	                        String left = parser.getAttributeValue(null, "left");
	                        if (left != null) {
	                            theExtension.left = Integer.parseInt
	                            		(left);
	                        } else {
	                        	theExtension.left = -1;
	                        }
	                    String right = parser.getAttributeValue(null, "right");
	                    if (right != null) {
	                    	theExtension.right = Integer.parseInt
	                                (right);
	                    } else {
	                    	theExtension.right = -1;
	                    }
	                    
	                    String bottom = parser.getAttributeValue(null, "bottom");
	                    if (bottom != null) {
	                    	theExtension.bottom = Integer.parseInt
	                                (bottom);
	                    } else {
	                    	theExtension.bottom = -1;
	                    }
                        	// compId is null when the attribute is missing, which HashMap accepts
                        	// as a key, and a repeated companionId replaces the earlier entry;
                        	// skip then consumes the element to its end tag before continue
                        	// returns to the extension loop.
                        	creative.mCompanionExtensions.put(compId, theExtension);
                        	skip(parser);
                        	continue;
                        } else{
                        	// Moves onto the content: for a text body, getText returns it and
                        	// nextTag moves on to the end tag, while an empty element lands
                        	// directly on its end tag, so nextTag is not called.
                        	parser.next();
                        	value = parser.getText();
                        	creative.creativeExtensions.put(thisExtensionName, value);
                        	if (parser.getEventType() != XmlPullParser.END_TAG) {
                        		parser.nextTag();
                        	}
                        }
                    }
                }
            } else if (name.equals("CompanionAds")) {
            	// Only a non-empty list is stored, so getCompanionAds returns null, not an empty
            	// list, when no Companion was read.
            	List<VASTCompanionAd> companionAds = readCompanionAds(parser);
            	if (companionAds != null && !companionAds.isEmpty()) {
            		creative.mCompanionAds = companionAds;
            	}
            } else {
                skip(parser);
            }
        }

        return creative;
    }
}
