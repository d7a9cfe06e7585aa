// Stand-in for a Braze SDK push helper's log messages.
package com.braze.managers;

public final class i0_2 {
    public static String a(com.braze.models.push.a_2 payload) {
        return "Handling push payload " + payload;
    }

    public static String b(String id) {
        return "Push campaign " + id;
    }
}
