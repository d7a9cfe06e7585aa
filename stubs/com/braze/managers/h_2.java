// Stand-in for the Braze SDK's banner manager: a user change resets its banners, other events refresh them.
package com.braze.managers;

import com.braze.events.BrazeUserChangeEvent;
import com.braze.models.Banner;
import java.util.List;

public final class h_2 {
    public int resets;
    public int refreshes;

    @Override
    public String toString() {
        return "BannerManager(resets=" + resets + ", refreshes=" + refreshes + ")";
    }

    public static void a(h_2 manager, com.braze.events.internal.q_2 event) {
        manager.refreshes++;
    }

    public static void a(h_2 manager, com.braze.events.internal.c_2 event) {
        manager.refreshes++;
    }

    public static void a(h_2 manager, com.braze.events.internal.b_2 event) {
        manager.refreshes++;
    }

    public static void a(h_2 manager, com.braze.events.internal.d_2 event) {
        manager.refreshes++;
    }

    public static void a(h_2 manager, BrazeUserChangeEvent event) {
        manager.resets++;
        manager.refreshes = 0;
    }

    public static String a(h_2 manager) {
        return "Banner state: " + manager;
    }

    public static String a(long age) {
        return "Banners are " + age + " ms old";
    }

    public static String a(String placement, Banner banner) {
        return "Placement " + placement + " has " + banner;
    }

    public static String a(h_2 manager, List<?> banners) {
        return "Received " + banners.size() + " banners in " + manager;
    }

    public static String a(Banner banner) {
        return "Banner impression for " + banner;
    }

    public static String b(Banner banner) {
        return "Banner click for " + banner;
    }

    public static String c(Banner banner) {
        return "Banner expired: " + banner;
    }

    public static String d(Banner banner) {
        return "Banner shown: " + banner;
    }

    public static String a(d_2 manager) {
        return "Banner sync on " + manager;
    }

    public static String b(d_2 manager) {
        return "Banner cache of " + manager;
    }

    public static String h() {
        return "Banners disabled";
    }

    public static String i() {
        return "Banner refresh skipped";
    }

    public static String g() {
        return "Banner refresh started";
    }

    public static String f() {
        return "Banner refresh failed";
    }

    public static String d() {
        return "No banners stored";
    }

    public static String b() {
        return "Banners loaded from cache";
    }

    public static String c() {
        return "Banner request rate limited";
    }

    public static String l() {
        return "Banner placements empty";
    }

    public static String k() {
        return "Banner request sent";
    }

    public static String n() {
        return "Banner response empty";
    }

    public static String b(String id) {
        return "Unknown banner placement " + id;
    }

    public static String c(String id) {
        return "Banner not found: " + id;
    }

    public static String d(String id) {
        return "Banner html missing for " + id;
    }

    public static String e(String id) {
        return "Banner click url for " + id;
    }

    public static String f(String id) {
        return "Banner stored for " + id;
    }

    public static String h(String id) {
        return "Banner removed: " + id;
    }

    public static String i(String id) {
        return "Banner request for " + id;
    }
}
