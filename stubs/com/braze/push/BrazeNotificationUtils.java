// Stand-in for the Braze SDK's notification helpers: their log messages.
package com.braze.push;

public final class BrazeNotificationUtils {
    public static String R(int id) {
        return "Notification id " + id;
    }

    public static String b(int id) {
        return "Cancelling notification " + id;
    }

    public static String r(int priority) {
        return "Notification priority " + priority;
    }

    public static String o0(int importance) {
        return "Channel importance " + importance;
    }
}
