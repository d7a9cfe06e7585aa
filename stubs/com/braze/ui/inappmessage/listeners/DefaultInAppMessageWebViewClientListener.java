// Stand-in for the Braze SDK's in-app message web-view listener: its log messages.
package com.braze.ui.inappmessage.listeners;

import android.net.Uri;

public final class DefaultInAppMessageWebViewClientListener {
    public static String d(String url) {
        return "Message link " + url;
    }

    public static String j(String url) {
        return "Message link not handled " + url;
    }

    public static String b(String url) {
        return "Message closed by " + url;
    }

    public static String e(Uri uri, String query) {
        return "Message link " + uri + " query " + query;
    }
}
