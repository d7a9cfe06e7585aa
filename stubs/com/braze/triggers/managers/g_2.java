// Stand-in for the Braze SDK's trigger re-eligibility helper: its log messages.
package com.braze.triggers.managers;

public final class g_2 {
    public static String a(long now, com.braze.triggers.config.b_2 config) {
        return "Re-eligible at " + now + " for " + config;
    }

    public static String b(long now, com.braze.triggers.config.b_2 config) {
        return "Not re-eligible at " + now + " for " + config;
    }

    public static String a(com.braze.triggers.actions.a_2 action, long last) {
        return "Action " + action + " last shown at " + last;
    }

    public static String b(com.braze.triggers.actions.a_2 action, long delay) {
        return "Action " + action + " eligible in " + delay + " ms";
    }

    public static String a(com.braze.triggers.actions.a_2 action) {
        return "Action " + action + " never shown";
    }

    public static String b(com.braze.triggers.actions.g_2 action) {
        return "Action " + action + " re-eligible";
    }

    public static String c(com.braze.triggers.actions.g_2 action) {
        return "Action " + action + " not re-eligible";
    }

    public static String b() {
        return "Re-eligibility data cleared";
    }
}
