package rules

import beacon.MetricsData
import enrichment.Attribute
import metrics.SessionInformationMetrics
import patterns.KeyPattern

/** The attributes the agent adds to every event, and the rules event modifications must follow. */
object EnrichmentRules {
    const val SESSION_ID = "session.id"
    const val SESSION_TYPE = "session.type"
    const val USER_TAG = "user.tag"

    /** The session and device attributes of an event: from its session [session] and the device snapshot [metrics]. */
    @JvmStatic
    fun contextAttributes(session: SessionInformationMetrics, metrics: MetricsData?): List<Attribute> {
        val values = linkedMapOf<String, Any?>(SESSION_ID to session.sessionId, SESSION_TYPE to session.sessionType)
        if (metrics != null) {
            values["os.name"] = metrics.osName
            values["os.version"] = metrics.osVersion
            values["device.manufacturer"] = metrics.deviceManufacturer
            values["device.model.identifier"] = metrics.deviceModelIdentifier
            values["device.screen.width"] = metrics.deviceScreenWidth
            values["device.screen.height"] = metrics.deviceScreenHeight
            values["device.orientation"] = metrics.deviceOrientation
            values["device.battery.level"] = metrics.deviceBatteryLevel
            values["device.is_rooted"] = metrics.deviceIsRooted
            values["network.type"] = metrics.networkType
            values["app.bundle"] = metrics.bundle
            values["app.version"] = metrics.appVersion?.versionName
            values["app.build_version"] = metrics.appVersion?.versionCode
        }
        return values.mapNotNull { (key, value) -> value?.let { Attribute(it, key) } }
    }

    /** Keys of the attributes the agent adds itself. */
    val autoAttributeKeys: Iterable<String> = listOf(
        SESSION_ID, SESSION_TYPE, USER_TAG, "os.name", "os.version", "device.manufacturer", "device.model.identifier",
        "device.screen.width", "device.screen.height", "device.orientation", "device.battery.level", "device.is_rooted",
        "network.type", "app.bundle", "app.version", "app.build_version",
    )

    /** Auto attributes whose override by a custom value is reported in the event. */
    val trackedOverrideKeys: Set<String> = autoAttributeKeys.toSet()

    val sessionPropertiesPattern = KeyPattern("session_properties\\.[a-z0-9_]+(\\.[a-z0-9_]+)*")
    val eventPropertiesPattern = KeyPattern("event_properties\\.[a-z0-9_]+(\\.[a-z0-9_]+)*")

    /** Keys outside the property namespaces that a modification may still change: the auto attributes. */
    val additionalKeepPattern = KeyPattern(autoAttributeKeys.joinToString("|") { Regex.escape(it) })

    /** Values must be a string, a boolean or a finite number. */
    val baseRule = Rule { attribute ->
        when (val value = attribute.value) {
            is String, is Boolean, is Int, is Long -> attribute
            is Double -> if (value.isFinite()) attribute else null
            else -> null
        }
    }

    /** New keys are at most 100 characters long. */
    val newAttributeKeyRule = Rule { attribute -> if (attribute.key.length <= 100) attribute else null }

    /** New string values are trimmed, and must not be empty afterwards. */
    val newAttributeValueRule = Rule { attribute ->
        val value = attribute.value
        if (value is String) value.trim().takeIf { it.isNotEmpty() }?.let { Attribute(it, attribute.key) } else attribute
    }
}
