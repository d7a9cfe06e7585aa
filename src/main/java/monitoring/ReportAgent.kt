package monitoring

import android.content.Context
import android.content.SharedPreferences
import app.report.AgentFlags
import options.OptionsBuilder
import settings.Level
import settings.Options

/** The started agent's core: whether monitoring is enabled, its preferences and the session count. */
class ReportAgent(context: Context, enabled: Boolean) {
    class Config(@JvmField val enabled: Boolean)
    class Storage(@JvmField val preferences: SharedPreferences)

    @JvmField val config = Config(enabled)
    @JvmField val storage = Storage(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE))

    /** Number of the newest session; it keeps growing across runs. */
    val sessionNumber: Int get() = storage.preferences.getInt(SESSION_NUMBER, 0)

    @Synchronized
    fun nextSessionNumber(): Int {
        val next = sessionNumber + 1
        storage.preferences.edit().putInt(SESSION_NUMBER, next).apply()
        return next
    }

    /** The privacy options last stored by TaggedHolder.updateOptIn; unset keys keep the defaults. */
    fun storedOptions(): Options {
        val prefs = storage.preferences
        val builder = OptionsBuilder()
        builder.optIn = prefs.getBoolean("DTXOptInCrashes", builder.optIn)
        prefs.getString("DTXDataCollectionLevel", null)?.let { name ->
            Level.values().firstOrNull { it.name == name }?.let { builder.level = it }
        }
        builder.replay = prefs.getBoolean("DTXCrashReplayOptedIn", builder.replay)
        when (prefs.getInt("DTXCScreenRecordOptedIn", -1)) {
            1 -> builder.screenRecord = true
            0 -> builder.screenRecord = false
        }
        return Options(builder)
    }

    companion object {
        const val PREFERENCES = "dtxAgentPreferences"
        private const val SESSION_NUMBER = "DTXSessionNumber"

        @JvmStatic
        lateinit var instance: ReportAgent

        @JvmStatic
        fun isStarted(): Boolean = this::instance.isInitialized

        /** Called once the agent starts: keeps the core and raises AgentFlags.enabled. */
        @JvmStatic
        fun start(context: Context, enabled: Boolean): ReportAgent {
            instance = ReportAgent(context.applicationContext ?: context, enabled)
            AgentFlags.enabled.set(true)
            return instance
        }
    }
}
