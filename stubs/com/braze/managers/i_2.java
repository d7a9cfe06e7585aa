// Stand-in for a Braze SDK manager that counts the events it receives.
package com.braze.managers;

public final class i_2 {
    public int received;

    @Override
    public String toString() {
        return "EventManager(received=" + received + ")";
    }

    public static void a(i_2 manager, com.braze.events.internal.y_2 event) {
        manager.received++;
    }

    public static String a(int count) {
        return "Queue holds " + count + " events";
    }

    public static String b(int limit) {
        return "Queue limit is " + limit;
    }

    public static String a(long delay) {
        return "Retry in " + delay + " ms";
    }

    public static String c(long delay) {
        return "Flush in " + delay + " ms";
    }

    public static String a(i_2 manager, String id) {
        return "Event " + id + " on " + manager;
    }

    public static String a() {
        return "Event queue empty";
    }

    public static String b() {
        return "Event queue full";
    }

    public static String b(String id) {
        return "Event added: " + id;
    }

    public static String c(String id) {
        return "Event dropped: " + id;
    }

    public static String d(String id) {
        return "Event sent: " + id;
    }

    public static String a(long now, i_2 manager) {
        return "At " + now + " state is " + manager;
    }

    public static String b(long now, i_2 manager) {
        return "Flushing " + manager + " at " + now;
    }
}
