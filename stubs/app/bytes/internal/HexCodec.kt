// Stand-in for the I/O library's hex digit decoder.
package app.bytes.internal

object HexCodec {
    /** The value of one hex digit, either case; other characters throw IllegalArgumentException. */
    @JvmStatic
    fun hexValue(c: Char): Int = Character.digit(c, 16).also { require(it >= 0) { "Unexpected hex digit: $c" } }
}
