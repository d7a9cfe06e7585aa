package beacon

import app.endpoint.EndPointInfo
import kotlinx.coroutines.flow.FlowCollector
import storage.PreferenceEditor

/**
 * Maps each stored snapshot to one value: kind 0 the last reported exit timestamp (0 when none is
 * stored), any other kind the stored endpoint (null unless both of its values are stored).
 */
class CollectorWrapper(private val downstream: FlowCollector<Any?>, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val snapshot = value as PreferenceEditor
        if (kind == 0) {
            downstream.emit(snapshot[CrashKeys.reasonCrashKey] ?: 0L)
        } else {
            val appId = snapshot[EventPayloadKeys.appIdKey] as String?
            val url = snapshot[EventPayloadKeys.beaconUrlKey] as String?
            downstream.emit(if (appId != null && url != null) EndPointInfo(appId, url) else null)
        }
    }
}
