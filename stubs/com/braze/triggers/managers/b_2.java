// Stand-in for a Braze SDK trigger helper's log messages.
package com.braze.triggers.managers;

import android.net.Uri;
import java.util.Map;

public final class b_2 {
    public static String a(String url, Map<?, ?> headers) {
        return "Fetching " + url + " with " + headers.size() + " headers";
    }

    public static String a(Uri uri, String text) {
        return "Loaded " + uri + ": " + text;
    }
}
