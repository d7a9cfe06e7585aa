// Stand-in for the Braze SDK's in-app message base model: its log messages.
package com.braze.models.inappmessage;

public class InAppMessageBase {
    public static String a(int duration) {
        return "Message duration " + duration + " ms";
    }

    public static String d(int color) {
        return "Message color " + Integer.toHexString(color);
    }

    public static String g() {
        return "Message json invalid";
    }

    public static String j() {
        return "Message already shown";
    }

    public static String i() {
        return "Message already clicked";
    }

    public static String e() {
        return "Message dismissed";
    }

    public static String h() {
        return "Message has no trigger id";
    }

    public static String b() {
        return "Message expired";
    }

    public static String f() {
        return "Message is control";
    }

    public static String c() {
        return "Message impression logged";
    }
}
