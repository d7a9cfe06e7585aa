// Stand-in for a Braze SDK manager's log messages.
package com.braze.managers;

public final class t0_2 {
    public static String a() {
        return "Content cards disabled";
    }

    public static String b() {
        return "Content cards refresh started";
    }

    public static String c() {
        return "Content cards refresh failed";
    }

    public static String d() {
        return "Content cards loaded";
    }

    public static String e() {
        return "Content cards cached";
    }

    public static String f() {
        return "Content cards empty";
    }
}
