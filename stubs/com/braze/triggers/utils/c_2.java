// Stand-in for a Braze SDK trigger parsing helper's log messages.
package com.braze.triggers.utils;

import org.json.JSONArray;

public final class c_2 {
    public static String b(JSONArray items) {
        return "Parsing " + items.length() + " triggers";
    }

    public static String a() {
        return "Trigger json missing";
    }

    public static String b() {
        return "Trigger json invalid";
    }

    public static String c() {
        return "Unknown trigger type";
    }
}
