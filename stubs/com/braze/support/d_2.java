// Stand-in for a Braze SDK support helper's log messages.
package com.braze.support;

public final class d_2 {
    public static String a(Object value) {
        return "Value not parsed: " + value;
    }

    public static String b(Object value) {
        return "Value not supported: " + value;
    }

    public static String c(Object value) {
        return "Value converted: " + value;
    }

    public static String d(Object value) {
        return "Value dropped: " + value;
    }
}
