package app.dispatch2

import app.crypto.KeyParameters
import java.security.GeneralSecurityException
import com.google.crypto.tink.mac.HmacParameters as TinkHmacParameters

/** HMAC key and tag sizes, hash function and tag prefix variant, checked by tink-android when built. */
class HmacParameters internal constructor(internal val tink: TinkHmacParameters) : KeyParameters() {
    val keySizeBytes: Int get() = tink.keySizeBytes
    val tagSizeBytes: Int get() = tink.cryptographicTagSizeBytes
    val hashType: HashType get() = HashType.of(tink.hashType)
    val variant: HmacVariant get() = HmacVariant.of(tink.variant)

    override fun parameters(): Any = tink
    override fun equals(other: Any?) = other is HmacParameters && other.tink == tink
    override fun hashCode() = tink.hashCode()

    /** b key size, c tag size, d hash, e variant (NO_PREFIX when unset); q() builds or throws GeneralSecurityException. */
    class Builder internal constructor() {
        @JvmField var b: Int = 0
        @JvmField var c: Int = 0
        @JvmField var d: HashType? = null
        @JvmField var e: HmacVariant = HmacVariant.NO_PREFIX

        fun q(): HmacParameters = HmacParameters(
            TinkHmacParameters.builder()
                .setKeySizeBytes(b)
                .setTagSizeBytes(c)
                .setHashType((d ?: throw GeneralSecurityException("hash type is not set")).tink)
                .setVariant(e.tink)
                .build()
        )
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
