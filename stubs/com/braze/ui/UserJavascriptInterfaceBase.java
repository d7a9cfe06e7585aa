// Stand-in for the Braze SDK's user JavaScript interface: its log message.
package com.braze.ui;

public final class UserJavascriptInterfaceBase {
    public static String b() {
        return "Invalid user attribute json";
    }
}
