package startup

import config.OneAgentConfiguration
import kotlinx.coroutines.CoroutineScope
import metrics.SessionInformationMetrics
import org.json.JSONObject
import rum.dispatch.RumEventDispatcher
import support.StartupState

/**
 * App-start events: holds the cached native app-start event, the job that would send it alone and the
 * event configuration the merge with a cross-platform app-start event uses; also the lock for both.
 */
class StartupManager(
    val oneAgentConfiguration: OneAgentConfiguration,
    val coroutineScope: CoroutineScope,
    private val rumEventDispatcher: RumEventDispatcher,
    val state: StartupState,
) {
    var cachedEvent: Any? = null
    var pendingJob: Any? = null
    var configuration: Any? = null

    fun dispatch(event: JSONObject, metrics: SessionInformationMetrics) = rumEventDispatcher.submitEvent(event, metrics)
}
