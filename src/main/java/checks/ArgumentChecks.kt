package checks

import app.playcore.InstanceFactory

/** Gate for the privacy calls of the channel. */
object ArgumentChecks {
    /** Whether the call aimed at [platform] applies on this platform. */
    @JvmStatic
    fun present(platform: Long): Boolean = InstanceFactory.accepts(platform)
}
