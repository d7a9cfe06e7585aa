// Stand-in for the Braze SDK's validation helpers: their log messages.
package com.braze.support;

public final class ValidationUtils {
    public static String b(int length) {
        return "Value longer than " + length;
    }

    public static String c(int count) {
        return "More than " + count + " values";
    }
}
