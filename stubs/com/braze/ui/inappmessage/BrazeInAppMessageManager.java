// Stand-in for the Braze SDK's in-app message manager: its log message.
package com.braze.ui.inappmessage;

public final class BrazeInAppMessageManager {
    public static String Y(String id) {
        return "In-app message " + id + " not displayed";
    }
}
