// Stand-in for the Braze SDK's attribution data: its log message.
package com.braze.models.outgoing;

import org.json.JSONException;

public final class AttributionData {
    public static String a(JSONException error) {
        return "Attribution json failed: " + error.getMessage();
    }
}
