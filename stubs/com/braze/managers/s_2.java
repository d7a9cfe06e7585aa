// Stand-in for a Braze SDK manager's log message.
package com.braze.managers;

public final class s_2 {
    public static String a() {
        return "Data flush disabled";
    }
}
