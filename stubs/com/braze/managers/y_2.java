// Stand-in for the Braze SDK's campaign manager: it counts the events it receives.
package com.braze.managers;

public final class y_2 {
    public int received;

    @Override
    public String toString() {
        return "CampaignManager(received=" + received + ")";
    }

    public static void a(y_2 manager, com.braze.events.internal.a0_2 event) {
        manager.received++;
    }

    public static void a(y_2 manager, com.braze.events.internal.b0_2 event) {
        manager.received++;
    }

    public static void a(y_2 manager, com.braze.events.internal.o_2 event) {
        manager.received++;
    }

    public static void a(y_2 manager, com.braze.events.internal.h_2 event) {
        manager.received++;
    }

    public static String b(com.braze.models.dust.e_2 model) {
        return "Campaign model " + model;
    }

    public static String a(com.braze.models.dust.d_2 model) {
        return "Campaign update " + model;
    }

    public static String a(String id, y_2 manager) {
        return "Campaign " + id + " in " + manager;
    }

    public static String a(com.braze.events.internal.o_2 event) {
        return "Campaign request " + event;
    }

    public static String b(String id) {
        return "Campaign not found: " + id;
    }

    public static String b() {
        return "No campaigns";
    }

    public static String c() {
        return "Campaigns refreshed";
    }

    public static String d() {
        return "Campaign refresh failed";
    }

    public static String e() {
        return "Campaigns cached";
    }
}
