// Stand-in for a Braze SDK model's log message.
package com.braze.models;

public final class n_2 {
    public static String b() {
        return "Model could not be parsed";
    }
}
