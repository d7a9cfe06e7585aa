/*
 * Twenty preference keys, each named with an mt_ prefix, that MetricsPersister fills from a
 * MetricsData.
 */
package beacon;

import android.support.v4.media.session.f_2;

import storage.PreferenceKey;

public abstract class MetricKeys {
    /**
     * MetricsPersister stores these four keys, and sessionType, as Integer values.
     */
    public static final PreferenceKey deviceScreenWidth = f_2.q("mt_deviceScreenWidth");
    public static final PreferenceKey deviceScreenHeight = f_2.q("mt_deviceScreenHeight");
    public static final PreferenceKey deviceOrientation = f_2.q("mt_deviceOrientation");
    public static final PreferenceKey deviceBatteryLevel = f_2.q("mt_deviceBatteryLevel");
    /**
     * These two keys, the two location keys, osVersion, bundle and versionName are written through
     * TaggedHolder.dispatchResult instead of a direct editor.set.
     */
    public static final PreferenceKey deviceManufacturer = f_2.z("mt_deviceManufacturer");
    public static final PreferenceKey deviceModelIdentifier = f_2.z("mt_deviceModelIdentifier");
    public static final PreferenceKey deviceIsRooted = f_2.a("mt_deviceIsRooted");
    public static final PreferenceKey locationLatitude = f_2.d("mt_locationLatitude");
    public static final PreferenceKey locationLongitude = f_2.d("mt_locationLongitude");
    public static final PreferenceKey osName = f_2.z("mt_osName");
    public static final PreferenceKey osVersion = f_2.z("mt_osVersion");
    public static final PreferenceKey bundle = f_2.z("mt_bundle");
    /**
     * Gets appVersion.versionCode as a Long, or is removed together with versionName when
     * appVersion is null.
     */
    public static final PreferenceKey versionCode = f_2.r("mt_versionCode");
    public static final PreferenceKey versionName = f_2.z("mt_versionName");
    public static final PreferenceKey instanceId = f_2.z("mt_instanceId");
    public static final PreferenceKey sessionId = f_2.z("mt_sessionId");
    public static final PreferenceKey sessionActive = f_2.a("mt_sessionActive");
    public static final PreferenceKey crashReporting = f_2.a("mt_crashReporting");
    public static final PreferenceKey networkType = f_2.z("mt_networkType");
    public static final PreferenceKey sessionType = f_2.q("mt_sessionType");
}
