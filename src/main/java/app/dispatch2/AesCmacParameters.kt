/*
 * Wraps tink-android's AES-CMAC parameters: the getters read through to the wrapped object,
 * equality and hash delegate to it, and parameters() hands it to primitive factories. Instances
 * come from KeyBuilder through builder().
 */
package app.dispatch2

import app.builders.KeyBuilder
import app.crypto.KeyParameters
import com.google.crypto.tink.mac.AesCmacParameters as TinkAesCmacParameters

/** AES-CMAC key and tag sizes and tag prefix variant, checked by tink-android when built. */
class AesCmacParameters internal constructor(internal val tink: TinkAesCmacParameters) : KeyParameters() {
    enum class Variant(internal val tink: TinkAesCmacParameters.Variant) {
        TINK(TinkAesCmacParameters.Variant.TINK),
        CRUNCHY(TinkAesCmacParameters.Variant.CRUNCHY),
        LEGACY(TinkAesCmacParameters.Variant.LEGACY),
        NO_PREFIX(TinkAesCmacParameters.Variant.NO_PREFIX),
    }

    val keySizeBytes: Int get() = tink.keySizeBytes
    val tagSizeBytes: Int get() = tink.cryptographicTagSizeBytes
    /**
     * Found by matching the wrapped tink variant against each entry.
     */
    val variant: Variant get() = Variant.entries.first { it.tink == tink.variant }

    override fun parameters(): Any = tink
    override fun equals(other: Any?) = other is AesCmacParameters && other.tink == tink
    override fun hashCode() = tink.hashCode()

    companion object {
        /** Builder with setKeySizeBytes, setTagSizeBytes, keyOrVariant (the Variant) and buildAesCmacParameters(). */
        @JvmStatic
        fun builder() = KeyBuilder(KeyBuilder.AES_CMAC_PARAMETERS)
    }
}
