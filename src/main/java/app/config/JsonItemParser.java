/*
 * Turns one JSON object into a ConfigItem using a parse context and may throw JSONException.
 */
package app.config;

import common.ParseContext;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonItemParser {
    ConfigItem parseItem(ParseContext context, JSONObject json) throws JSONException;
}
