// Stand-in for the Braze SDK's location-model manager: its log-message helpers.
package com.braze.managers;

public final class r_2 {
    public static String a(r_2 manager) {
        return "Location state: " + manager;
    }

    public static String a(long age) {
        return "Location is " + age + " ms old";
    }

    public static String a(com.braze.models.l model) {
        return "Location model stored: " + model;
    }

    public static String b(com.braze.models.l model) {
        return "Location model read: " + model;
    }

    public static String c(com.braze.models.l model) {
        return "Location model changed: " + model;
    }

    public static String d(com.braze.models.l model) {
        return "Location model invalid: " + model;
    }

    public static String e(com.braze.models.l model) {
        return "Location model sent: " + model;
    }

    public static String e() {
        return "No location model";
    }

    public static String m() {
        return "Location model expired";
    }

    public static String j() {
        return "Location model cleared";
    }

    public static String b() {
        return "Location model request started";
    }

    public static String c() {
        return "Location model request failed";
    }
}
