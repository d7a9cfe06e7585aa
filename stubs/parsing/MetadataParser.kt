// Stand-in for the emoji library's font metadata reader: finds the font's "meta" table.
package parsing

import java.io.IOException
import java.nio.ByteBuffer

object MetadataParser {
    /** The bytes of the "meta" table of an OpenType font; IOException when the font has none. */
    @JvmStatic
    fun read(font: ByteBuffer): ByteBuffer {
        val buf = font.duplicate()
        val tables = buf.getShort(4).toInt() and 0xffff
        for (i in 0 until tables) {
            val record = 12 + 16 * i
            if (record + 16 > buf.limit()) break
            if (buf.getInt(record) == 0x6d657461) {
                val offset = buf.getInt(record + 8)
                buf.position(offset).limit(offset + buf.getInt(record + 12))
                return buf.slice()
            }
        }
        throw IOException("Cannot read metadata.")
    }
}
