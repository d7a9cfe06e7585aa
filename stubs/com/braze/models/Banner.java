// Stand-in for the Braze SDK's banner model.
package com.braze.models;

public class Banner {
    public static String b() {
        return "Banner json invalid";
    }
}
