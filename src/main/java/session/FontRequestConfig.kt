package session

import app.components.ComponentProvider
import app.session.SessionInfo
import lifecycle.AgentState
import services.ServiceBundle
import state.StateHolder
import tracking.InteractionTracker
import userinput.UserInteractionCoordinator

/**
 * Session information provider (kind 29, 9): the current session and its state. The other
 * constructors make the touch-interaction generator and the coordinator's provider.
 */
class FontRequestConfig(val kind: Int) : StateHolder, ComponentProvider {
    var tracker: InteractionTracker? = null
        private set
    var logger: ServiceBundle? = null
        private set
    var coordinator: UserInteractionCoordinator? = null
        private set

    constructor(tracker: InteractionTracker, logger: ServiceBundle) : this(0) {
        this.tracker = tracker
        this.logger = logger
    }

    constructor(coordinator: UserInteractionCoordinator) : this(0) {
        this.coordinator = coordinator
    }

    val session: SessionInfo get() = SessionInfo.current()

    override val agentState: AgentState get() = session.state
}
