// Stand-in for a Braze SDK model helper's log message.
package com.braze.models;

import org.json.JSONArray;

public final class g_2 {
    public static String a(Object model, JSONArray array) {
        return "Parsed " + array.length() + " entries for " + model;
    }
}
