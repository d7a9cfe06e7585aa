// Stand-in for a Braze SDK manager's log message.
package com.braze.managers;

public final class q_2 {
    public static String a() {
        return "Network unavailable";
    }
}
