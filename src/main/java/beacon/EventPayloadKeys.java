/*
 * Two preference keys, written by EventPayloadWriter and removed together by
 * ClearEventPayloadCoroutine.
 */
package beacon;

import android.support.v4.media.session.f_2;

import storage.PreferenceKey;

public abstract class EventPayloadKeys {
    public static final PreferenceKey appIdKey = f_2.z("ep_app_id");
    public static final PreferenceKey beaconUrlKey = f_2.z("ep_beacon_url");
}
