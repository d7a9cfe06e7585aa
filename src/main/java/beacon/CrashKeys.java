/*
 * Holds one preference key, which PutLongCoroutine writes with a Long value.
 */
package beacon;

import android.support.v4.media.session.f_2;

import storage.PreferenceKey;

public abstract class CrashKeys {
    public static final PreferenceKey reasonCrashKey = f_2.r("reason_crash");
}
