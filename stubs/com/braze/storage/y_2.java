// Stand-in for a Braze SDK storage helper's log message.
package com.braze.storage;

import java.util.Map;

public final class y_2 {
    public static String a(Map.Entry<?, ?> entry, long now) {
        return "Entry " + entry.getKey() + " checked at " + now;
    }
}
