package beacon

import app.version.AppVersion

/** Device and session snapshot stored under the mt_ keys. */
data class MetricsData(
    @JvmField val deviceScreenWidth: Int,
    @JvmField val deviceScreenHeight: Int,
    @JvmField val deviceOrientation: Int,
    @JvmField val deviceBatteryLevel: Int,
    @JvmField val deviceIsRooted: Boolean,
    @JvmField val osName: String,
    @JvmField val instanceId: String,
    @JvmField val sessionId: String,
    @JvmField val sessionActive: Boolean,
    @JvmField val crashReporting: Boolean,
    @JvmField val networkType: String,
    @JvmField val deviceManufacturer: String?,
    @JvmField val deviceModelIdentifier: String?,
    @JvmField val locationLatitude: Double?,
    @JvmField val locationLongitude: Double?,
    @JvmField val osVersion: String?,
    @JvmField val bundle: String?,
    @JvmField val appVersion: AppVersion?,
    @JvmField val sessionType: Int,
)
