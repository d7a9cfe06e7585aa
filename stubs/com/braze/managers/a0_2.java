// Stand-in for the Braze SDK's feature flag manager: it counts the events it receives.
package com.braze.managers;

import com.braze.models.FeatureFlag;

public final class a0_2 {
    public int received;

    @Override
    public String toString() {
        return "FeatureFlagManager(received=" + received + ")";
    }

    public static void a(a0_2 manager, com.braze.events.internal.r_2 event) {
        manager.received++;
    }

    public static void a(a0_2 manager, com.braze.events.internal.q_2 event) {
        manager.received++;
    }

    public static void a(a0_2 manager, com.braze.events.internal.k_2 event) {
        manager.received++;
    }

    public static void a(a0_2 manager, com.braze.events.internal.j_2 event) {
        manager.received++;
    }

    public static void a(a0_2 manager, com.braze.events.internal.d_2 event) {
        manager.received++;
    }

    public static String a(a0_2 manager) {
        return "Feature flags state: " + manager;
    }

    public static String a(long age) {
        return "Feature flags are " + age + " ms old";
    }

    public static String a(a0_2 manager, long now) {
        return "Refreshing feature flags of " + manager + " at " + now;
    }

    public static String a(FeatureFlag flag) {
        return "Feature flag impression for " + flag;
    }

    public static String b(FeatureFlag flag) {
        return "Feature flag already logged: " + flag;
    }

    public static String d() {
        return "Feature flags refresh skipped";
    }

    public static String b() {
        return "Feature flags disabled";
    }

    public static String i() {
        return "Feature flags loaded from cache";
    }

    public static String j() {
        return "Feature flags refresh failed";
    }

    public static String e() {
        return "No feature flags stored";
    }
}
