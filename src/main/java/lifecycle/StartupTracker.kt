package lifecycle

import agent.runtime.InteractionForwarder
import schedule.Scheduler
import session.FontRequestConfig
import startup.StartupManager
import time.TimeProvider

/** Times the app start for the startup manager. */
class StartupTracker(
    val clock: TimeProvider,
    val scheduler: Scheduler,
    val startupManager: StartupManager,
    val session: FontRequestConfig,
    val forwarder: InteractionForwarder,
)
