package app.report

import agent.runtime.AgentRuntime
import android.app.Activity
import android.app.Application
import app.logging.DebugLogger
import app.session.SessionInfo
import app.session.SessionManager
import config.OneAgentConfiguration
import locator.NetworkCapabilityMapper
import monitoring.ReportAgent
import publisher.ConfigurationPublisher
import services.ServiceBundle
import settings.AgentSettings
import time.TimeProvider

/** Starts the agent: builds the runtime, publishes it and starts its communication rounds. */
object AgentBootstrap {
    const val TAG = "dtxAgent"

    @JvmStatic
    fun isRunning(): Boolean = AgentRuntime.instance != null

    /**
     * Starts once per process; settings that failed validation (null) start nothing. [activity] is the
     * one already resumed, whose view the lifecycle callbacks would otherwise miss.
     */
    @JvmStatic
    @Synchronized
    fun start(application: Application, activity: Activity?, config: AgentSettings?) {
        if (config == null) {
            DebugLogger.log(TAG, "agent not started: invalid configuration")
            return
        }
        if (isRunning()) return
        val configuration = OneAgentConfiguration(
            config.applicationId, config.beaconUrl, nativeCrashEnabled = config.crashOptIn, anrEnabled = config.crashOptIn,
        )
        val runtime = AgentRuntime(
            configuration, TimeProvider { System.currentTimeMillis() }, ServiceBundle(0), application,
            NetworkCapabilityMapper.create(application), ConfigurationPublisher(),
        )
        AgentRuntime.instance = runtime
        ReportAgent.start(application, true)
        // Views and biz events read SessionManager.current once the agent runs: it carries the current session.
        SessionInfo.current().let { SessionManager(application).restartSession(it.startTime, it.sessionNumber) }
        runtime.dataCollector.start()
        if (activity != null && runtime.lifecycleCallbacks.registered) runtime.lifecycleCallbacks.onActivityResumed(activity)
        DebugLogger.log(TAG, "agent started for ${config.applicationId} at ${config.beaconUrl}")
    }
}
