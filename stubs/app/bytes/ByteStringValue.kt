// Stand-in for the I/O library's immutable byte string: the bytes and, once known, their UTF-8 text.
package app.bytes

class ByteStringValue(val data: ByteArray) {
    var utf8: String? = null
}
