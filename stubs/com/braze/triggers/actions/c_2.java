// Stand-in for a Braze SDK triggered-action helper's log messages.
package com.braze.triggers.actions;

public final class c_2 {
    public static String c(com.braze.triggers.events.b_2 event) {
        return "Action matches " + event;
    }

    public static String d(com.braze.triggers.events.b_2 event) {
        return "Action does not match " + event;
    }
}
