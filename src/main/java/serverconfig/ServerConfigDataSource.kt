package serverconfig

import beacon.SessionConfig
import beacon.SessionConfigClearer
import beacon.SessionConfigKeys
import beacon.SessionConfigWriter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import settings.DataSettings
import store.Store
import storage.PreferenceEdits

/** The server configuration kept in [dataStore], and the limits it sets for event capture. */
class ServerConfigDataSource(private val dataStore: Store) {
    @Volatile
    private var current: SessionConfig? = null

    @Volatile
    private var loaded = false

    /** Capture switch and size limits of the current configuration, the defaults before the server sent one. */
    val dataSettings: DataSettings
        get() {
            if (!loaded) runBlocking { read() }
            val config = current
            return DataSettings(
                captureEnabled = config?.capture ?: true,
                maxEventSizeKb = config?.maxEventSizeKib ?: DEFAULT_MAX_EVENT_SIZE_KB,
                maxCrashEventSizeKb = CRASH_EVENT_SIZE_KB,
            )
        }

    suspend fun save(config: SessionConfig) {
        PreferenceEdits.edit(dataStore, SessionConfigWriter(config, null))
        current = config
        loaded = true
    }

    suspend fun clear() {
        PreferenceEdits.edit(dataStore, SessionConfigClearer(2, null))
        current = null
        loaded = true
    }

    /** The stored configuration, or null when none is stored or the store cannot be read. */
    suspend fun read(): SessionConfig? {
        val config = try {
            val s = dataStore.data.first()
            val revision = s[SessionConfigKeys.revisionKey] as Long?
            if (revision == null) null else SessionConfig(
                revision,
                s[SessionConfigKeys.maxBeaconSizeKibKey] as Int,
                s[SessionConfigKeys.maxEventSizeKibKey] as Int,
                s[SessionConfigKeys.captureKey] as Boolean,
                (s[SessionConfigKeys.userInteractionCaptureKey] as String).split(",").filter { it.isNotEmpty() },
            )
        } catch (e: Exception) {
            app.logging.DebugLogger.log("dtxStorage", "server config could not be read", e)
            null
        }
        current = config
        loaded = true
        return config
    }

    private companion object {
        const val DEFAULT_MAX_EVENT_SIZE_KB = 64
        // No stored key carries the crash event limit.
        const val CRASH_EVENT_SIZE_KB = 512
    }
}
