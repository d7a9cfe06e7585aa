/*
 * Holds the session, clock and dispatcher of one interaction tracker. The secondary constructors
 * are the only way to set them, since the setters are private; a tracker built from a kind alone
 * keeps all three null.
 */
package tracking

import rum.dispatch.RumEventDispatcher
import session.FontRequestConfig
import time.TimeProvider

/** Tracks user interactions of a session; kind 29 is the app-info tracker. */
class InteractionTracker(val kind: Int) {
    var session: FontRequestConfig? = null
        private set
    var clock: TimeProvider? = null
        private set
    var dispatcher: RumEventDispatcher? = null
        private set

    /**
     * Fixes the kind to 1 and sets only the session; clock and dispatcher stay null.
     */
    constructor(session: FontRequestConfig) : this(1) {
        this.session = session
    }

    constructor(session: FontRequestConfig, clock: TimeProvider, dispatcher: RumEventDispatcher) : this(session) {
        this.clock = clock
        this.dispatcher = dispatcher
    }
}
