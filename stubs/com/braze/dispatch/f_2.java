// Stand-in for a Braze SDK dispatch helper's log message.
package com.braze.dispatch;

public final class f_2 {
    public static String c(long delay) {
        return "Next dispatch in " + delay + " ms";
    }
}
