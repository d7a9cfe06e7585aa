// Stand-in for a Braze SDK manager's log message.
package com.braze.managers;

public final class p_2 {
    public static String a() {
        return "Offline mode off";
    }
}
