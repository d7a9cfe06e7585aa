// Stand-in for the Braze SDK's logger: its log message.
package com.braze.support;

public final class BrazeLogger {
    public static String f(int level) {
        return "Log level set to " + level;
    }
}
