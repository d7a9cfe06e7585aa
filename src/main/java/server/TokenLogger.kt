package server

import app.agent.TaggedHolder
import app.logging.DebugLogger
import beacon.SessionConfig
import communication.CommunicationContext
import config.DataUpdate
import flags.ToggleDelegate
import org.json.JSONObject
import publisher.ConfigurationPublisher
import serverconfig.ServerConfigDataSource
import serverdata.AgentState
import serverdata.ServerData
import services.ServiceBundle

/**
 * Keeps the server data (state, beacon config, config v3): applies what each round brought, stores
 * a changed config, switches the dynamic config and publishes the result.
 */
class TokenLogger(
    serverDataProvider: ServiceBundle,
    private val configSource: ServerConfigDataSource,
    private val dynamicConfig: TaggedHolder,
    private val publisher: ConfigurationPublisher,
) {
    private val initial = serverDataProvider.serverData

    @Volatile
    var state: AgentState = initial?.state ?: AgentState.ENABLED

    @Volatile
    var config: SessionConfig = initial?.config ?: SessionConfig(0, 64, 16, true, emptyList())

    @Volatile
    var configV3: DataUpdate = initial?.configV3 ?: DataUpdate(JSONObject())

    suspend fun onCommunicationContext(ctx: CommunicationContext) {
        val data = ctx.serverData ?: return
        state = data.state
        val newConfig = data.config
        if (newConfig != null && newConfig != config) {
            config = newConfig
            configSource.save(newConfig)
        }
        data.configV3?.let { configV3 = it }
        DebugLogger.log("dtxCommunication", "server data updated: state=$state config=$config")
        publish()
    }

    /** Applies a config v3 update; [fromServer] tells whether it came with a server answer. */
    fun process(update: DataUpdate, fromServer: Boolean) {
        configV3 = update
        DebugLogger.log("dtxCommunication", "config v3 updated (from server: $fromServer)")
        publish()
    }

    private fun publish() {
        (dynamicConfig.delegate as? ToggleDelegate)?.enabled = state != AgentState.DISABLED
        publisher.serverData.value = ServerData(state, config, configV3)
    }
}
