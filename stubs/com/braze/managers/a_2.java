// Stand-in for a Braze SDK manager's log message.
package com.braze.managers;

public final class a_2 {
    public static String b() {
        return "Manager not initialized";
    }
}
