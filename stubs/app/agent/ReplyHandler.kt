// Stand-in for the webview plugin's channel reply decoder: [code, message, details] is an error, [value] a success; kind 7 answers a RemoveStrongCallback.
package app.agent

import webview.RemoveStrongCallback

class ReplyHandler(val kind: Int, val callback: Any) : app.channel.ReplyHandler {
    override fun handleChannelReply(reply: Any?) {
        val error = when {
            reply !is List<*> -> IllegalStateException("channel-error: Unable to establish connection on channel.")
            reply.size > 1 -> IllegalStateException("${reply[0]}: ${reply[1]}")
            else -> null
        }
        when (kind) {
            7 -> (callback as RemoveStrongCallback).onResult(error)
            else -> throw IllegalArgumentException("no reply route for kind $kind")
        }
    }
}
