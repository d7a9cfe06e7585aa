// Stand-in for the Braze SDK action step's user callback: its log message.
package com.braze.ui.actions.brazeactions.steps;

public final class BaseBrazeActionStep$Companion$runOnUser$1 {
    public static String a() {
        return "No current user";
    }
}
