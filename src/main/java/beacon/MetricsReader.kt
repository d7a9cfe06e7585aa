/*
 * Turns a flow of stored preference snapshots into MetricsData values: collect reads each snapshot
 * as the source emits it and passes the result of read downstream, so each upstream snapshot gives
 * exactly one downstream item. Required keys that are missing make read emit null instead of a
 * partial object, while optional keys simply stay null.
 */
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

    /**
     * Each required field uses ?: return null, so one missing key, for example no sessionType,
     * makes the whole snapshot read as null; a stored value of another type, such as a Long under
     * an Int key, throws ClassCastException instead.
     */
    suspend fun read(snapshot: Any?): Any? {
        // The cast throws ClassCastException when the source emits anything other than a
        // PreferenceEditor.
        val stored = snapshot as PreferenceEditor
        // Read first because appVersion is built only when a code is stored; a stored version name
        // without a code is dropped.
        val versionCode = stored[MetricKeys.versionCode] as Long?
        return MetricsData(
            deviceScreenWidth = stored[MetricKeys.deviceScreenWidth] as Int? ?: return null,
            deviceScreenHeight = stored[MetricKeys.deviceScreenHeight] as Int? ?: return null,
            deviceOrientation = stored[MetricKeys.deviceOrientation] as Int? ?: return null,
            deviceBatteryLevel = stored[MetricKeys.deviceBatteryLevel] as Int? ?: return null,
            deviceIsRooted = stored[MetricKeys.deviceIsRooted] as Boolean? ?: return null,
            osName = stored[MetricKeys.osName] as String? ?: return null,
            instanceId = stored[MetricKeys.instanceId] as String? ?: return null,
            sessionId = stored[MetricKeys.sessionId] as String? ?: return null,
            sessionActive = stored[MetricKeys.sessionActive] as Boolean? ?: return null,
            crashReporting = stored[MetricKeys.crashReporting] as Boolean? ?: return null,
            networkType = stored[MetricKeys.networkType] as String? ?: return null,
            deviceManufacturer = stored[MetricKeys.deviceManufacturer] as String?,
            deviceModelIdentifier = stored[MetricKeys.deviceModelIdentifier] as String?,
            locationLatitude = stored[MetricKeys.locationLatitude] as Double?,
            locationLongitude = stored[MetricKeys.locationLongitude] as Double?,
            osVersion = stored[MetricKeys.osVersion] as String?,
            bundle = stored[MetricKeys.bundle] as String?,
            appVersion = versionCode?.let { AppVersion(it, stored[MetricKeys.versionName] as String?) },
            sessionType = stored[MetricKeys.sessionType] as Int? ?: return null,
        )
    }
}
