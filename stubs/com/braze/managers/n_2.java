// Stand-in for a Braze SDK timing helper's log messages.
package com.braze.managers;

public final class n_2 {
    public static String a(long interval) {
        return "Minimum interval is " + interval + " ms";
    }

    public static String a(long now, long last, long min) {
        return "Now " + now + ", last " + last + ", min interval " + min;
    }

    public static String c() {
        return "Interval not reached";
    }

    public static String d() {
        return "Interval reached";
    }
}
