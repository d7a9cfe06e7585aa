// Stand-in for the Braze SDK's location manager: its log-message helpers.
package com.braze.managers;

import com.braze.models.IBrazeLocation;

public final class k_2 {
    public static String b(IBrazeLocation location) {
        return "Location recorded: " + location;
    }

    public static String c() {
        return "Location collection disabled";
    }

    public static String e() {
        return "Location permission missing";
    }

    public static String f() {
        return "Location request started";
    }

    public static String a() {
        return "No location provider";
    }

    public static String b() {
        return "Location request failed";
    }
}
