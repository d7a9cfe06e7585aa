// Stand-in for the I/O library's byte buffer; hands on to okio.Buffer.
package app.bytes

import okio.Buffer

class ProtocolBuffer {
    private val buffer = Buffer()

    val size: Long get() = buffer.size

    fun writeByte(b: Int): ProtocolBuffer = apply { buffer.writeByte(b) }

    fun writeUtf8(s: String): ProtocolBuffer = apply { buffer.writeUtf8(s) }

    fun readByteArray(byteCount: Long): ByteArray = buffer.readByteArray(byteCount)
}
