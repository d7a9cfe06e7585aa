package interaction

import rum.dispatch.RumEventDispatcher
import session.FontRequestConfig
import time.TimeProvider

/** Source of interaction events for a session. */
class InteractionSource(val session: FontRequestConfig, val clock: TimeProvider, val dispatcher: RumEventDispatcher)
