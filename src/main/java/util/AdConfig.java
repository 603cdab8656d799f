package util;

import org.json.JSONObject;

/**
 * Log formatting of the engine's replies.
 */
public final class AdConfig {
    /** A JSON object indented for the log; any other text comes back unchanged. */
    public static String format(String json) {
        try {
            return new JSONObject(json).toString(2);
        } catch (Exception e) {
            return json;
        }
    }
}
