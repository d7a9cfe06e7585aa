// Stand-in for the HTTP client's protocol enum; each constant hands on to okhttp3.Protocol for its ALPN name.
package app.http

import okhttp3.Protocol

enum class AlpnProtocol(private val protocol: Protocol) {
    HTTP_1_0(Protocol.HTTP_1_0),
    HTTP_1_1(Protocol.HTTP_1_1),
    H2_PRIOR_KNOWLEDGE(Protocol.H2_PRIOR_KNOWLEDGE),
    HTTP_2(Protocol.HTTP_2),
    QUIC(Protocol.QUIC);

    val protocolName: String get() = protocol.toString()
}
