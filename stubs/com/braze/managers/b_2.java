// Stand-in for a Braze SDK manager's log-message helpers.
package com.braze.managers;

public final class b_2 {
    public static String a(b_2 manager) {
        return "Manager state: " + manager;
    }

    public static String b() {
        return "Manager already started";
    }
}
