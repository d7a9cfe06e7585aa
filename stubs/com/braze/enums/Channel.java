// Stand-in for the Braze SDK's action channel enum.
package com.braze.enums;

public enum Channel {
    PUSH, IN_APP, CARD, BANNER
}
