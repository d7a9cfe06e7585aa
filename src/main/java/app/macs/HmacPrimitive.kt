package app.macs

import app.crypto.Mac
import app.dispatch2.HmacKey
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl
import java.nio.ByteBuffer

/** HMAC over the whole message with tink-android's chunked HMAC (prefix and variant included). */
class HmacPrimitive(key: HmacKey) : Mac {
    private val hmac = ChunkedHmacImpl(key.tink)

    override fun computeMac(data: ByteArray): ByteArray =
        hmac.createComputation().apply { update(ByteBuffer.wrap(data)) }.computeMac()

    override fun verifyMac(mac: ByteArray, data: ByteArray) =
        hmac.createVerification(mac).apply { update(ByteBuffer.wrap(data)) }.verifyMac()
}
