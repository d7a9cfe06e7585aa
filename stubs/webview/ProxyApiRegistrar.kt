// Stand-in for the webview plugin's generated proxy-API registrar: the messenger its channels use and their shared codec.
package webview

import app.channel.MessageSender
import messaging.PayloadCodec

class ProxyApiRegistrar(val messenger: MessageSender?) {
    private val codec: PayloadCodec by lazy { DefaultPayloadCodec() }

    fun codec(): PayloadCodec = codec
}
