// Stand-in for the Braze SDK's user object: its log-message helpers.
package com.braze;

import com.braze.enums.Gender;

public final class BrazeUser {
    public static String r(Gender gender) {
        return "Setting gender to " + gender;
    }

    public static String Z(String key, long value) {
        return "Setting custom attribute " + key + " to " + value;
    }
}
