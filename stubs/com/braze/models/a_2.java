// Stand-in for a Braze SDK model's log messages.
package com.braze.models;

public final class a_2 {
    public static String a() {
        return "Model json missing id";
    }

    public static String b() {
        return "Model json invalid";
    }
}
