// Stand-in for a Braze SDK manager's log-message helpers.
package com.braze.managers;

import java.util.LinkedHashSet;
import java.util.List;

public final class z_2 {
    public static String a(LinkedHashSet<?> ids) {
        return "Tracking ids " + ids;
    }

    public static String a(List<?> items) {
        return "Storing " + items.size() + " items";
    }

    public static String a() {
        return "Nothing to track";
    }

    public static String b() {
        return "Tracking reset";
    }
}
