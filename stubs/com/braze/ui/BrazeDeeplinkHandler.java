// Stand-in for the Braze SDK's deep-link handler: its log messages.
package com.braze.ui;

public final class BrazeDeeplinkHandler {
    public static String a() {
        return "Deep link has no activity";
    }

    public static String b() {
        return "Deep link opened";
    }
}
