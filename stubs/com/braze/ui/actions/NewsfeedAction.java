// Stand-in for the Braze SDK's news feed action: its log message.
package com.braze.ui.actions;

public final class NewsfeedAction {
    public static String a() {
        return "News feed not available";
    }
}
