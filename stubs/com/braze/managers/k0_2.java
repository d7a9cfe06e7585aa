// Stand-in for a Braze SDK manager that counts the events it receives.
package com.braze.managers;

public final class k0_2 {
    public int received;

    @Override
    public String toString() {
        return "Manager(received=" + received + ")";
    }

    public static void a(k0_2 manager, com.braze.events.internal.p_2 event) {
        manager.received++;
    }

    public static String b(String id) {
        return "Manager item " + id;
    }
}
