// Stand-in for the Braze SDK's permission helpers: their log messages.
package com.braze.support;

public final class PermissionUtils {
    public static String d(int code) {
        return "Permission request " + code;
    }

    public static String b(int code) {
        return "Permission granted for " + code;
    }

    public static String f(int code) {
        return "Permission denied for " + code;
    }
}
