// Stand-in for the Braze SDK's image loader: its log-message helpers.
package com.braze.images;

import android.net.Uri;
import java.util.Map;

public class DefaultBrazeImageLoader {
    public static String d(Map.Entry<?, ?> entry, Uri uri) {
        return "Cache entry " + entry.getKey() + " for " + uri;
    }

    public static String b(String url, DefaultBrazeImageLoader loader) {
        return "Loading " + url + " with " + loader;
    }
}
