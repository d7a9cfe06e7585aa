// Stand-in for a Braze SDK request helper's log message.
package com.braze.requests.framework;

public final class g_2 {
    public static String a(com.braze.events.internal.o_2 event) {
        return "Request event " + event;
    }
}
