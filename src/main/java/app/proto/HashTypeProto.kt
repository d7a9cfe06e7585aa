package app.proto

import com.google.crypto.tink.proto.HashType

/** Hash function of an HMAC key; the ordinal is the wire number. */
enum class HashTypeProto {
    UNKNOWN_HASH, SHA1, SHA384, SHA256, SHA512, SHA224;

    internal fun toTink(): HashType = HashType.forNumber(ordinal)

    internal companion object {
        fun fromNumber(number: Int): HashTypeProto = entries.getOrElse(number) { UNKNOWN_HASH }
    }
}
