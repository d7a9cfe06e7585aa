// Stand-in for the Braze SDK's push token manager: its log-message helpers.
package com.braze.managers;

import com.google.android.gms.tasks.Task;

public final class b0_2 {
    public static String a(Task<?> task) {
        return task.isSuccessful() ? "Push token received: " + task.getResult() : "Push token failed: " + task.getException();
    }

    public static String a(Object token) {
        return "Push token stored: " + token;
    }

    public static String b(String token) {
        return "Registering push token " + token;
    }

    public static String d(String senderId) {
        return "Requesting push token for sender " + senderId;
    }

    public static String c() {
        return "Push registration disabled";
    }

    public static String f() {
        return "Push token unchanged";
    }

    public static String g() {
        return "No push token yet";
    }

    public static String h() {
        return "Firebase messaging unavailable";
    }

    public static String i() {
        return "Push token request started";
    }

    public static String d() {
        return "Push token cleared";
    }

    public static String e() {
        return "Push provider missing";
    }

    public static String b() {
        return "Push registration enabled";
    }

    public static String j() {
        return "Push token refresh scheduled";
    }

    public static String k() {
        return "Push token refresh done";
    }
}
