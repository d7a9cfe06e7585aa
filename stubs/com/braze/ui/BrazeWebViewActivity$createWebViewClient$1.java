// Stand-in for the Braze SDK web-view activity's client: its log message.
package com.braze.ui;

public final class BrazeWebViewActivity$createWebViewClient$1 {
    public static String b() {
        return "Web view page failed";
    }
}
