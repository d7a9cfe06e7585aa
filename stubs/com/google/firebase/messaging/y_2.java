// Stand-in for the cloud messaging SDK's RemoteMessage.Notification: the notification fields read from the message's gcm.n.* keys.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;
import org.json.JSONArray;
import org.json.JSONException;

public final class y_2 {
    private static final String PREFIX = "gcm.n.";

    public final String a;
    public final String b;
    public final String[] c;
    public final String d;
    public final String e;
    public final String[] f;
    public final String g;
    public final String h;
    public final String i;
    public final String j;
    public final String k;
    public final String l;
    public final String m;
    public final Uri n;
    public final String o;
    public final Integer p;
    public final Integer q;
    public final Integer r;

    y_2(Bundle bundle) {
        a = bundle.getString(PREFIX + "title");
        b = bundle.getString(PREFIX + "title_loc_key");
        c = array(bundle, "title_loc_args");
        d = bundle.getString(PREFIX + "body");
        e = bundle.getString(PREFIX + "body_loc_key");
        f = array(bundle, "body_loc_args");
        g = bundle.getString(PREFIX + "icon");
        h = bundle.getString(PREFIX + "image");
        i = bundle.getString(PREFIX + "sound");
        j = bundle.getString(PREFIX + "tag");
        k = bundle.getString(PREFIX + "color");
        l = bundle.getString(PREFIX + "click_action");
        m = bundle.getString(PREFIX + "android_channel_id");
        // The SDK reads gcm.n.link_android first and uses gcm.n.link only when that is empty; this
        // stub reads only gcm.n.link.
        String link = bundle.getString(PREFIX + "link");
        n = link != null ? Uri.parse(link) : null;
        o = bundle.getString(PREFIX + "ticker");
        p = integer(bundle, "notification_priority");
        q = integer(bundle, "visibility");
        r = integer(bundle, "notification_count");
    }

    /**
     * Any gcm.n. key counts as a notification here, while the SDK needs the gcm.n.e flag set to
     * "1".
     */
    static boolean isNotification(Bundle bundle) {
        for (String key : bundle.keySet()) {
            if (key.startsWith(PREFIX)) return true;
        }
        return false;
    }

    private static String[] array(Bundle bundle, String name) {
        String json = bundle.getString(PREFIX + name);
        if (json == null) return null;
        try {
            JSONArray array = new JSONArray(json);
            String[] out = new String[array.length()];
            for (int idx = 0; idx < out.length; idx++) out[idx] = array.optString(idx);
            return out;
        } catch (JSONException ex) {
            return null;
        }
    }

    private static Integer integer(Bundle bundle, String name) {
        String value = bundle.getString(PREFIX + name);
        if (value == null) return null;
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
