// Stand-in for a Braze SDK dispatch helper's log message.
package com.braze.dispatch;

public final class g_2 {
    public static String a(com.braze.storage.z_2 storage) {
        return "Dispatching from storage " + storage;
    }
}
