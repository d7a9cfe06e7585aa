// Stand-in for the Braze SDK's device field keys.
package com.braze.enums;

public enum DeviceKey {
    MODEL, OS_VERSION, LOCALE, TIMEZONE
}
