// Stand-in for a Braze SDK manager's log messages.
package com.braze.managers;

public final class n0_2 {
    public static String a() {
        return "Server config missing";
    }

    public static String b() {
        return "Server config applied";
    }
}
