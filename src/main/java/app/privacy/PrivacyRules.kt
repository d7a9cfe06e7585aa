package app.privacy

import app.report.EventType
import options.OptionsBuilder
import settings.Level
import settings.Options

/** Decides from the privacy options which event types may be collected. */
class PrivacyRules(@JvmField val options: Options) {
    val settings: Options get() = options

    /** Crashes need the crash opt-in; user identification needs full collection; the rest any level but OFF. */
    fun allows(type: EventType): Boolean = when (type) {
        EventType.CRASH -> options.optIn && options.level != Level.OFF
        EventType.IDENTIFY_USER -> options.level == Level.USER_BEHAVIOR
        else -> options.level != Level.OFF
    }

    fun isAllowed(type: EventType): Boolean = allows(type)

    fun isCollected(type: EventType): Boolean = allows(type)

    override fun equals(other: Any?): Boolean = other is PrivacyRules && options == other.options

    override fun hashCode(): Int = options.hashCode()

    companion object {
        /** The rules before the agent starts or any choice is stored. */
        @JvmField val defaults = PrivacyRules(Options(OptionsBuilder()))
        @JvmField val DEFAULT = defaults
    }
}
