package events

import com.google.firebase.messaging.B_2
import rum.dispatch.RumEventDispatcher
import session.FontRequestConfig

/** Reports session events with the view tracker's context. */
class SessionReporter(val session: FontRequestConfig, val viewTracker: B_2, val dispatcher: RumEventDispatcher)
