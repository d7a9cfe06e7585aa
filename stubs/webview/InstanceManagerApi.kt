// Stand-in for the webview plugin's generated instance-manager API: the messenger its calls go through and the codec they use.
package webview

class InstanceManagerApi(val binaryMessenger: Any?) {
    companion object {
        @JvmStatic
        val codec: Lazy<DefaultPayloadCodec> = lazy { DefaultPayloadCodec() }
    }
}
