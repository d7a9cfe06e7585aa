// Stand-in for the Braze SDK's trigger asset manager: its log messages.
package com.braze.triggers.managers;

import java.io.File;

public final class a_2 {
    public static String a(File[] files) {
        StringBuilder text = new StringBuilder("Local assets:");
        for (File file : files) {
            text.append(' ').append(a(file));
        }
        return text.toString();
    }

    public static String a(File file) {
        return file.getName() + " (" + file.length() + " bytes)";
    }

    public static String a() {
        return "No local assets";
    }

    public static String a(com.braze.triggers.actions.a_2 action, String url) {
        return "Asset " + url + " for " + action;
    }
}
