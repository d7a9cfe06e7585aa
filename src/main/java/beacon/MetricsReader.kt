package beacon

import app.agent.TaggedHolder
import app.version.AppVersion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import storage.PreferenceEditor

/** Maps each stored snapshot of [source] to the MetricsData it holds, or null when none is stored. */
class MetricsReader(private val source: Flow<*>, private val kind: Int, private val owner: TaggedHolder) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        source.collect { collector.emit(read(it)) }
    }

    suspend fun read(snapshot: Any?): Any? {
        val s = snapshot as PreferenceEditor
        val versionCode = s[MetricKeys.versionCode] as Long?
        return MetricsData(
            deviceScreenWidth = s[MetricKeys.deviceScreenWidth] as Int? ?: return null,
            deviceScreenHeight = s[MetricKeys.deviceScreenHeight] as Int? ?: return null,
            deviceOrientation = s[MetricKeys.deviceOrientation] as Int? ?: return null,
            deviceBatteryLevel = s[MetricKeys.deviceBatteryLevel] as Int? ?: return null,
            deviceIsRooted = s[MetricKeys.deviceIsRooted] as Boolean? ?: return null,
            osName = s[MetricKeys.osName] as String? ?: return null,
            instanceId = s[MetricKeys.instanceId] as String? ?: return null,
            sessionId = s[MetricKeys.sessionId] as String? ?: return null,
            sessionActive = s[MetricKeys.sessionActive] as Boolean? ?: return null,
            crashReporting = s[MetricKeys.crashReporting] as Boolean? ?: return null,
            networkType = s[MetricKeys.networkType] as String? ?: return null,
            deviceManufacturer = s[MetricKeys.deviceManufacturer] as String?,
            deviceModelIdentifier = s[MetricKeys.deviceModelIdentifier] as String?,
            locationLatitude = s[MetricKeys.locationLatitude] as Double?,
            locationLongitude = s[MetricKeys.locationLongitude] as Double?,
            osVersion = s[MetricKeys.osVersion] as String?,
            bundle = s[MetricKeys.bundle] as String?,
            appVersion = versionCode?.let { AppVersion(it, s[MetricKeys.versionName] as String?) },
            sessionType = s[MetricKeys.sessionType] as Int? ?: return null,
        )
    }
}
