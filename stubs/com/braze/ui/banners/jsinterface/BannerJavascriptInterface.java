// Stand-in for the Braze SDK's banner JavaScript interface: its log message.
package com.braze.ui.banners.jsinterface;

public final class BannerJavascriptInterface {
    public static String g() {
        return "Banner script call failed";
    }
}
