// Stand-in for the Braze SDK's URI action: a uri that its log messages name.
package com.braze.ui.actions;

import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

public class UriAction {
    /**
     * This stub keeps only the uri; the SDK's UriAction is also built with extras, a web-view flag
     * and a channel.
     */
    public final Uri uri;

    public UriAction(Uri uri) {
        this.uri = uri;
    }

    public static String a(String url) {
        return "Opening " + url;
    }

    public static String j(String url) {
        return "Cannot open " + url;
    }

    public static String k(UriAction action) {
        return "Opening " + action.uri + " in web view";
    }

    public static String e(UriAction action) {
        return "Opening " + action.uri + " externally";
    }

    public static String c(UriAction action) {
        return "Opening " + action.uri + " as deep link";
    }

    public static String d(ResolveInfo info) {
        return "Resolved to " + info.activityInfo;
    }

    public static String g(Uri uri, Bundle extras) {
        return "Opening " + uri + " with " + extras;
    }

    public static String b() {
        return "No activity for uri";
    }

    public static String h() {
        return "Uri is empty";
    }

    public static String m() {
        return "Uri opened in web view";
    }

    public static String l() {
        return "Uri scheme not supported";
    }
}
