// Stand-in for the Braze SDK's action parser: its log messages.
package com.braze.ui.actions.brazeactions;

import android.net.Uri;
import com.braze.enums.Channel;

public final class BrazeActionParser {
    public static String h(String text) {
        return "Parsing action " + text;
    }

    public static String d(String text) {
        return "Action not valid: " + text;
    }

    public static String j(Channel channel, Uri uri) {
        return "Action " + uri + " on " + channel;
    }

    public static String e() {
        return "Action has no steps";
    }
}
