// Stand-in for the Braze SDK's storage manager: it counts the events it receives.
package com.braze.managers;

public final class s0_2 {
    public int received;

    @Override
    public String toString() {
        return "StorageManager(received=" + received + ")";
    }

    public static void a(s0_2 manager, com.braze.events.internal.q_2 event) {
        manager.received++;
    }

    public static void a(s0_2 manager, com.braze.events.internal.t_2 event) {
        manager.received++;
    }

    public static String a(o0_2 model) {
        return "Storing " + model;
    }

    public static String a(com.braze.events.internal.t_2 event) {
        return "Storage event " + event;
    }

    public static String a(com.braze.events.internal.t_2 event, o0_2 model) {
        return "Storage event " + event + " for " + model;
    }

    public static String j() {
        return "Storage opened";
    }

    public static String h() {
        return "Storage closed";
    }

    public static String d() {
        return "Storage cleared";
    }

    public static String e() {
        return "Storage write failed";
    }

    public static String f() {
        return "Storage read failed";
    }

    public static String b() {
        return "Storage empty";
    }
}
