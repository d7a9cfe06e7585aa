// Stand-in for a Braze SDK data helper's log messages.
package com.braze.managers;

import android.view.View;
import java.util.List;

public final class g_2 {
    public static String b(List<?> items) {
        return "Processing " + items.size() + " items";
    }

    public static String a(String id, View view) {
        return "Binding " + id + " to " + view;
    }

    public static String a(d_2 manager, String id) {
        return "Item " + id + " in " + manager;
    }

    public static String b(d_2 manager) {
        return "Saving data of " + manager;
    }

    public static String c(d_2 manager) {
        return "Clearing data of " + manager;
    }

    public static String a(String id) {
        return "Unknown item " + id;
    }
}
