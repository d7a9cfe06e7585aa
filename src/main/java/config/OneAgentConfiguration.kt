package config

import platform.Framework
import rum.dispatch.EdgeConnection

/** Start configuration of the agent; [url] is where the monitoring server is reached. */
data class OneAgentConfiguration(
    val applicationId: String,
    val url: String,
    val throttleLimit: Int = 100,
    val nativeCrashEnabled: Boolean = true,
    val anrEnabled: Boolean = true,
    val isLifecycleAutoInstrumented: Boolean = true,
    val framework: Framework = Framework.NATIVE,
) : EdgeConnection {
    /** Integration attributes added to every event. */
    override val identifier: Any
        get() = mapOf("application.id" to applicationId, "app.framework" to framework.name.lowercase())
}
