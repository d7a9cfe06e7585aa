package metrics

import app.agent.TaggedHolder
import app.report.EventType
import beacon.MetricsData
import collect.MetricsConfig
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import server.ServerDataMaintainer
import session.FontRequestConfig

/**
 * Device and session metrics: [current] is this moment's snapshot, [store] keeps it for the next run,
 * [previous] is the one the last run kept (for its crash events). The session type is the session's
 * data collection level.
 */
class MetricsRepository(
    private val source: TaggedHolder,
    private val sessionProvider: FontRequestConfig,
    private val device: ServerDataMaintainer,
    private val config: MetricsConfig,
    val coroutineScope: CoroutineScope,
) {
    private val instanceId = UUID.randomUUID().toString()

    val metrics: MetricsData get() = current()

    fun current(): MetricsData {
        val res = device.applicationContext.resources
        val session = sessionProvider.session
        val rules = session.privacyRules
        return MetricsData(
            res.displayMetrics.widthPixels, res.displayMetrics.heightPixels, res.configuration.orientation,
            device.batteryLevel(), device.rooted, "Android", instanceId, session.sessionId, !session.ended,
            rules.allows(EventType.CRASH), config.networkType(), device.deviceManufacturer, device.deviceModelName,
            null, null, device.osVersion, config.appInfo.bundle, config.appInfo.appVersion(), rules.options.level.ordinal,
        )
    }

    suspend fun previous(): MetricsData? = source.loadMetrics()

    suspend fun store() = source.storeMetrics(current())
}
