// Stand-in for the webview plugin's generated channel handler: calls the DName getter picked by index and replies with [result] or a wrapped error.
package webview

import android.net.http.SslCertificate
import android.util.Log
import app.channel.ReplyHandler

class DNameMessageHandler(val api: SslCertificateDNameApi, val index: Int) {
    fun onMessage(message: Any?, reply: ReplyHandler) {
        val dName = (message as List<*>)[0] as SslCertificate.DName
        val answer: List<Any?> = try {
            listOf(
                when (index) {
                    0 -> api.getCName(dName)
                    1 -> api.getDName(dName)
                    2 -> api.getOName(dName)
                    else -> api.getUName(dName)
                },
            )
        } catch (t: Throwable) {
            listOf(t.javaClass.simpleName, t.toString(), "Cause: ${t.cause}, Stacktrace: ${Log.getStackTraceString(t)}")
        }
        reply.handleChannelReply(answer)
    }
}
