package app.channel

import app.bridge.Reply

/** Handles one channel message (its argument list) and answers through [reply]. */
interface CallHandler {
    fun handleCall(message: Any?, reply: Reply)
}
