// Stand-in for the webview plugin's generated message codec.
package webview

import messaging.PayloadCodec

class DefaultPayloadCodec : PayloadCodec
