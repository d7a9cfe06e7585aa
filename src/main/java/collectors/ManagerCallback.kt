/*
 * Watches connectivity statuses and, when the connection returns after a loss, runs one
 * StateRefreshLoop round at once with zero delay in the manager's current state, unless that state
 * is TERMINATED or AgentRuntimeState.
 */
package collectors

import com.google.android.gms.internal.measurement.ConnectivityChecker
import communication.AgentRuntimeState
import communication.CommunicationContext
import communication.CommunicationManager
import communication.StateRefreshLoop
import kotlin.time.Duration
import kotlinx.coroutines.flow.FlowCollector
import states.CommState

/** Connectivity watcher (kind 2): when the network comes back, the next round runs at once. */
class ManagerCallback(val kind: Int, private val manager: CommunicationManager) : FlowCollector<ConnectivityChecker.Status> {
    /**
     * Starts as connected, so the first status emitted never counts as regained.
     */
    private var connected = true

    override suspend fun emit(value: ConnectivityChecker.Status) {
        // Example: a previous false followed by true gives regained true; true after true gives
        // false.
        val regained = value.connected && !connected
        connected = value.connected
        val state = manager.communicationState
        if (regained && state != CommState.TERMINATED && state != AgentRuntimeState) {
            StateRefreshLoop(manager, CommunicationContext(Duration.ZERO, state, null)).run()
        }
    }
}
