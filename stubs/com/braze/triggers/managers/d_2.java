// Stand-in for a Braze SDK trigger helper's log message.
package com.braze.triggers.managers;

public final class d_2 {
    public static String a(long delay) {
        return "Trigger delay " + delay + " ms";
    }
}
