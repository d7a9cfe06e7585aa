package transport

/** An event payload and the name of its encoding. */
class EncodedPayload(val encoding: String, val bytes: ByteArray)
