/*
 * Five preference keys, named with an sc_ prefix; SessionConfigWriter sets each one from a
 * SessionConfig and SessionConfigClearer removes each one.
 */
package beacon;

import android.support.v4.media.session.f_2;

import storage.PreferenceKey;

public abstract class SessionConfigKeys {
    public static final PreferenceKey revisionKey = f_2.r("sc_revision");
    /**
     * Both size limits are stored as Integer.
     */
    public static final PreferenceKey maxBeaconSizeKibKey = f_2.q("sc_max_beacon_size_kib");
    public static final PreferenceKey maxEventSizeKibKey = f_2.q("sc_max_event_size_kib");
    public static final PreferenceKey captureKey = f_2.a("sc_capture");
    public static final PreferenceKey userInteractionCaptureKey = f_2.z("sc_user_interaction_capture");
}
