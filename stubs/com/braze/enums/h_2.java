// Stand-in for a Braze SDK internal event-type enum.
package com.braze.enums;

public enum h_2 {
    CUSTOM, PURCHASE, SESSION
}
