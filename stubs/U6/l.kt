// Stand-in for Wire's ProtoReader as R8 left it: reads the fields of a protobuf message from an okio source.
package U6

import java.net.ProtocolException
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

class l(private val source: BufferedSource) {
    private var wireType = -1

    /** The number of the next field, or -1 at the end of the message. */
    fun nextTag(): Int {
        if (source.exhausted()) return -1
        val key = readVarint64()
        wireType = (key and 7).toInt()
        return (key ushr 3).toInt()
    }

    fun readVarint64(): Long {
        var result = 0L
        var shift = 0
        while (shift < 64) {
            val b = source.readByte().toInt()
            result = result or ((b and 0x7f).toLong() shl shift)
            if (b and 0x80 == 0) return result
            shift += 7
        }
        throw ProtocolException("malformed varint")
    }

    fun readBytes(): ByteString = source.readByteString(readVarint64())

    fun readString(): String = readBytes().utf8()

    /** A reader over the embedded message in the current field. */
    fun message(): l = l(Buffer().write(readBytes()))

    /** Skips the value of the current field. */
    fun skip() {
        when (wireType) {
            0 -> readVarint64()
            1 -> source.skip(8)
            2 -> source.skip(readVarint64())
            5 -> source.skip(4)
            else -> throw ProtocolException("unexpected wire type $wireType")
        }
    }
}
