package app.report

import agent.runtime.AgentRuntime

/** The capture switch of the running agent's server configuration; nothing is captured while no agent runs. */
object CaptureState {
    @JvmStatic
    fun isCapturingEnabled(): Boolean {
        val agent = AgentRuntime.instance ?: return false
        return agent.serverConfigDataSource.dataSettings.captureEnabled
    }
}
