// Stand-in for a Braze SDK trigger timing helper's log messages.
package com.braze.triggers.managers;

public final class c_2 {
    public static String a(int seconds) {
        return "Minimum trigger interval " + seconds + " s";
    }

    public static String a(long now, long last) {
        return "Trigger at " + now + ", last at " + last;
    }

    public static String a(long now, long last, long min) {
        return "Trigger at " + now + ", last at " + last + ", min interval " + min;
    }

    public static String a() {
        return "Trigger interval not set";
    }
}
