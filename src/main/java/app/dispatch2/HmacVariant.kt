package app.dispatch2

import com.google.crypto.tink.mac.HmacParameters.Variant as TinkVariant

/** How an HMAC tag is prefixed: TINK and CRUNCHY/LEGACY add 5 bytes with the key id, NO_PREFIX none. */
enum class HmacVariant(internal val tink: TinkVariant) {
    TINK(TinkVariant.TINK),
    CRUNCHY(TinkVariant.CRUNCHY),
    LEGACY(TinkVariant.LEGACY),
    NO_PREFIX(TinkVariant.NO_PREFIX);

    internal companion object {
        fun of(tink: TinkVariant) = entries.first { it.tink == tink }
    }
}
