// Stand-in for a Braze SDK support helper's log message.
package com.braze.support;

public final class k_2 {
    public static String a(int code) {
        return "Status code " + code;
    }
}
