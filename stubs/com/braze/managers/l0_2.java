// Stand-in for a Braze SDK manager's log message.
package com.braze.managers;

public final class l0_2 {
    public static String a() {
        return "Manager shutting down";
    }
}
