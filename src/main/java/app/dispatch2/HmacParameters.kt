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

    /** Key size, tag size, hash type and variant (NO_PREFIX when unset); build() builds or throws GeneralSecurityException. */
    class Builder internal constructor() {
        @JvmField var keySizeBytes: Int = 0
        @JvmField var tagSizeBytes: Int = 0
        @JvmField var hashType: HashType? = null
        @JvmField var variant: HmacVariant = HmacVariant.NO_PREFIX

        fun build(): HmacParameters = HmacParameters(
            TinkHmacParameters.builder()
                .setKeySizeBytes(keySizeBytes)
                .setTagSizeBytes(tagSizeBytes)
                .setHashType((hashType ?: throw GeneralSecurityException("hash type is not set")).tink)
                .setVariant(variant.tink)
                .build()
        )
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
