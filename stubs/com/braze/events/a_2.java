// Stand-in for a Braze SDK event helper's log messages.
package com.braze.events;

public final class a_2 {
    public static String a(d_2 event) {
        return "Publishing event " + event;
    }
}
