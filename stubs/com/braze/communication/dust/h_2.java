// Stand-in for a Braze SDK transport helper's log message.
package com.braze.communication.dust;

import holders.ValueHolder;

public final class h_2 {
    public static String a(ValueHolder first, ValueHolder second) {
        return "Connection state " + first.value + " -> " + second.value;
    }
}
