// Stand-in for a Braze SDK data-sync helper's log messages.
package com.braze.managers;

public final class f_2 {
    public static String a(d_2 manager) {
        return "Sync started on " + manager;
    }

    public static String b(d_2 manager) {
        return "Sync finished on " + manager;
    }
}
