package app.report

import java.util.concurrent.atomic.AtomicBoolean

/** Process-wide agent flags: debug logging and whether the agent has started. */
object AgentFlags {
    @JvmField var debug: Boolean = false
    @JvmField val enabled = AtomicBoolean(false)
    val alive: AtomicBoolean get() = enabled
    val started: AtomicBoolean get() = enabled
}
