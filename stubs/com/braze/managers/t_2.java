// Stand-in for a Braze SDK manager's log messages.
package com.braze.managers;

public final class t_2 {
    public static String g() {
        return "Test user check skipped";
    }

    public static String i() {
        return "Test user detected";
    }

    public static String a() {
        return "Test user cleared";
    }

    public static String a(String id) {
        return "Test user " + id;
    }
}
