// Stand-in for the Braze SDK's event builder: its log messages.
package com.braze.models.outgoing.event;

import com.braze.enums.h_2;
import com.braze.models.FeatureFlag;
import com.braze.models.IBrazeLocation;

public final class a_2 {
    public static String b(com.braze.models.o_2 model) {
        return "Event for " + model;
    }

    public static String b(long time) {
        return "Event time " + time;
    }

    public static String b(FeatureFlag flag) {
        return "Event for flag " + flag;
    }

    public static String b(IBrazeLocation location) {
        return "Event for location " + location;
    }

    public static String b(String name) {
        return "Event " + name;
    }

    public static String b(String name, h_2 type) {
        return "Event " + name + " of type " + type;
    }

    public static String b(String name, String[] args) {
        return "Event " + name + " with " + String.join(",", args);
    }

    public static String j(String name) {
        return "Event name invalid: " + name;
    }

    public static String n(String name) {
        return "Event name blocked: " + name;
    }

    public static String d(String name) {
        return "Event property invalid: " + name;
    }

    public static String l(String name) {
        return "Purchase product invalid: " + name;
    }

    public static String f(String name) {
        return "Purchase currency invalid: " + name;
    }

    public static String h(String name) {
        return "Attribute key invalid: " + name;
    }

    public static String p(String name) {
        return "Attribute value invalid: " + name;
    }
}
