/*
 * Maps tink-android's HMAC hash types to this enum and back.
 */
package app.dispatch2

import com.google.crypto.tink.mac.HmacParameters.HashType as TinkHashType

/** Hash function of an HMAC key. */
enum class HashType(internal val tink: TinkHashType) {
    SHA1(TinkHashType.SHA1),
    SHA224(TinkHashType.SHA224),
    SHA256(TinkHashType.SHA256),
    SHA384(TinkHashType.SHA384),
    SHA512(TinkHashType.SHA512);

    internal companion object {
        /**
         * Linear search; throws NoSuchElementException for an unlisted type.
         */
        fun of(tink: TinkHashType) = entries.first { it.tink == tink }
    }
}
