// Stand-in for a Braze SDK outgoing model's log message.
package com.braze.models.outgoing;

import java.util.List;

public final class e_2 {
    public static String a(List<?> items) {
        return "Sending " + items.size() + " items";
    }
}
