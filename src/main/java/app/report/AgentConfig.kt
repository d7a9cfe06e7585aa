package app.report

import agent.runtime.AgentRuntime
import platform.Framework

/** The running agent's configuration as events report it; without a running agent its fields are null. */
class AgentConfig(val configuration: Configuration) {
    class Configuration(val applicationId: String?, val url: String?, val agentMode: Framework)

    companion object {
        @JvmStatic
        val current: AgentConfig
            get() {
                val configuration = AgentRuntime.instance?.lifecycleCallbacks?.configuration
                return AgentConfig(Configuration(configuration?.applicationId, configuration?.url, configuration?.framework ?: Framework.NATIVE))
            }

        /** The monitored app's package name. */
        @JvmStatic
        val bundle: String? get() = AgentRuntime.instance?.lifecycleCallbacks?.application?.packageName
    }
}
