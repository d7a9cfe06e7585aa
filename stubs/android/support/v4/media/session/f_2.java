// Stand-in for a merged library class: preference-key factories and the base of key types.
package android.support.v4.media.session;

import storage.PreferenceKey;

public class f_2 {
    /** Int key. */
    public static PreferenceKey q(String name) {
        return new PreferenceKey(name, Integer.class);
    }

    /** Long key. */
    public static PreferenceKey r(String name) {
        return new PreferenceKey(name, Long.class);
    }

    /** String key. */
    public static PreferenceKey z(String name) {
        return new PreferenceKey(name, String.class);
    }

    /** Boolean key. */
    public static PreferenceKey a(String name) {
        return new PreferenceKey(name, Boolean.class);
    }

    /** Double key. */
    public static PreferenceKey d(String name) {
        return new PreferenceKey(name, Double.class);
    }
}
