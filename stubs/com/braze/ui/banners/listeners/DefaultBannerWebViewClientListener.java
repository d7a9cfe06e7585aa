// Stand-in for the Braze SDK's banner web-view listener: its log messages.
package com.braze.ui.banners.listeners;

import android.net.Uri;

public final class DefaultBannerWebViewClientListener {
    public static String d(String url) {
        return "Banner link " + url;
    }

    public static String e(Uri uri, String query) {
        return "Banner link " + uri + " query " + query;
    }
}
