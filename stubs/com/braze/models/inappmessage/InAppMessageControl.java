// Stand-in for the Braze SDK's control in-app message: its log messages.
package com.braze.models.inappmessage;

public final class InAppMessageControl {
    public static String m() {
        return "Control impression logged";
    }

    public static String l() {
        return "Control impression already logged";
    }

    public static String k() {
        return "Control message has no trigger";
    }

    public static String n() {
        return "Control message discarded";
    }
}
