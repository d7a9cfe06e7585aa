// Stand-in for the Braze SDK's main singleton: its log-message helpers.
package com.braze;

import android.content.Context;

public final class Braze {
    public static String o1(String value) {
        return "Braze call o1 failed for " + value;
    }

    public static String h2(String value) {
        return "Braze call h2 failed for " + value;
    }

    public static String p2(String value) {
        return "Braze call p2 failed for " + value;
    }

    public static String l1(String value) {
        return "Braze call l1 failed for " + value;
    }

    public static String Y1(String value) {
        return "Braze call Y1 failed for " + value;
    }

    public static String h(String value) {
        return "Braze call h failed for " + value;
    }

    public static String B(String value) {
        return "Braze call B failed for " + value;
    }

    public static String N(String value) {
        return "Braze call N failed for " + value;
    }

    public static String I0(String value) {
        return "Braze call I0 failed for " + value;
    }

    public static String E1(String value) {
        return "Braze call E1 failed for " + value;
    }

    public static String n2(String value) {
        return "Braze call n2 failed for " + value;
    }

    public static String W0(String value) {
        return "Braze call W0 failed for " + value;
    }

    public static String c2(String value) {
        return "Braze call c2 failed for " + value;
    }

    public static String s(String value) {
        return "Braze call s failed for " + value;
    }

    public static String Z(String value) {
        return "Braze call Z failed for " + value;
    }

    public static String k0(long now, long last) {
        return "Session flush at " + now + " ms, last at " + last + " ms";
    }

    public static String a0(Braze braze, Context context) {
        return "Initializing " + braze + " for " + context.getPackageName();
    }

    public static String e0(Braze braze, long delay) {
        return "Requesting refresh on " + braze + " in " + delay + " ms";
    }
}
