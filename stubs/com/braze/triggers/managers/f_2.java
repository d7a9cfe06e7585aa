// Stand-in for the Braze SDK's trigger manager: it counts the events it receives.
package com.braze.triggers.managers;

import holders.ValueHolder;
import java.util.List;

public final class f_2 {
    public int received;

    @Override
    public String toString() {
        return "TriggerManager(received=" + received + ")";
    }

    public static void a(f_2 manager, com.braze.events.internal.c0_2 event) {
        manager.received++;
    }

    public static String a(com.braze.triggers.actions.a_2 action, long delay) {
        return "Action " + action + " runs in " + delay + " ms";
    }

    public static String a(long time) {
        return "Trigger time " + time;
    }

    public static String a(com.braze.triggers.events.b_2 event, ValueHolder match) {
        return "Event " + event + " matched " + match.value;
    }

    public static String a(com.braze.triggers.actions.g_2 action) {
        return "Action " + action + " triggered";
    }

    public static String b(List<?> actions) {
        return "Registered " + actions.size() + " actions";
    }

    public static String b(com.braze.triggers.events.b_2 event) {
        return "No action for " + event;
    }

    public static String c(com.braze.triggers.events.b_2 event) {
        return "Handling " + event;
    }

    public static String e(com.braze.triggers.events.b_2 event) {
        return "Event " + event + " ignored";
    }

    public static String e(com.braze.triggers.actions.h_2 action) {
        return "Action " + action + " not eligible";
    }

    public static String m() {
        return "Triggers disabled";
    }

    public static String d() {
        return "No triggered actions";
    }

    public static String c() {
        return "Trigger queue empty";
    }

    public static String e() {
        return "Trigger already running";
    }

    public static String f() {
        return "Trigger display failed";
    }

    public static String i() {
        return "Trigger assets missing";
    }

    public static String j() {
        return "Triggers loaded";
    }

    public static String h() {
        return "Triggers saved";
    }

    public static String l() {
        return "Triggers cleared";
    }
}
