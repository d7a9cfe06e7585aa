// Stand-in for the Braze SDK's push receiver: its log messages.
package com.braze.push;

import android.content.Intent;

public final class BrazePushReceiver {
    public static final class Companion {
        public static String h(int id) {
            return "Push notification " + id;
        }

        public static String y(String action, Intent intent) {
            return "Push intent " + action + ": " + intent;
        }
    }
}
