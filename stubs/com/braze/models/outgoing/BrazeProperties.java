// Stand-in for the Braze SDK's event properties: its log message.
package com.braze.models.outgoing;

public final class BrazeProperties {
    public static String d(String key) {
        return "Invalid property key " + key;
    }
}
