// Stand-in for a Braze SDK device-data helper's log message.
package com.braze.models.outgoing;

import com.braze.enums.DeviceKey;

public final class g_2 {
    public static String a(DeviceKey key) {
        return "Device field " + key;
    }
}
