/*
 * Collects settings and builds one of three tink-backed results: AES-CMAC parameters, an AES-CMAC
 * key or an HMAC key. keyOrVariant is shared: it holds a Variant for parameters and the key bytes
 * for keys, so the caller sets the matching type before each build. Each build passes the settings
 * to the tink-android builder, which validates them, and wraps the tink object together with the
 * settings used.
 */
package app.builders

import app.dispatch2.AesCmacKey
import app.dispatch2.AesCmacParameters
import app.dispatch2.HmacKey
import app.dispatch2.HmacParameters
import app.endpoint.SecretBytesUtil
import java.security.GeneralSecurityException
import com.google.crypto.tink.mac.AesCmacKey as TinkAesCmacKey
import com.google.crypto.tink.mac.AesCmacParameters as TinkAesCmacParameters
import com.google.crypto.tink.mac.HmacKey as TinkHmacKey

/**
 * Builds AES-CMAC parameters ([kind] 17: keyOrVariant holds the Variant) or an AES-CMAC (16) or HMAC (18)
 * key (keyOrVariant holds the SecretBytesUtil). tink-android checks sizes and id rules (GeneralSecurityException).
 */
class KeyBuilder(val kind: Int) {
    var keyOrVariant: Any? = null
    var idRequirement: Int? = null
    var parameters: Any? = null
    private var keySizeBytes = 0
    private var tagSizeBytes = 0

    fun setKeySizeBytes(size: Int) = apply { keySizeBytes = size }
    fun setTagSizeBytes(size: Int) = apply { tagSizeBytes = size }

    fun buildAesCmacParameters(): AesCmacParameters {
        // An unset variant means NO_PREFIX; a non-null value of another type throws
        // ClassCastException.
        val variant = keyOrVariant as AesCmacParameters.Variant? ?: AesCmacParameters.Variant.NO_PREFIX
        return AesCmacParameters(
            TinkAesCmacParameters.builder().setKeySizeBytes(keySizeBytes).setTagSizeBytes(tagSizeBytes)
                .setVariant(variant.tink).build()
        )
    }

    fun buildAesCmacKey(): AesCmacKey {
        // Parameters must be set first; a value of the wrong type throws ClassCastException
        // instead.
        val params = parameters as AesCmacParameters? ?: throw GeneralSecurityException("Cannot build without parameters")
        val bytes = secretBytes()
        val key = TinkAesCmacKey.builder().setParameters(params.tink).setAesKeyBytes(bytes.tink)
            .setIdRequirement(idRequirement).build()
        return AesCmacKey(params, bytes, idRequirement, key)
    }

    fun buildHmacKey(): HmacKey {
        val params = parameters as HmacParameters? ?: throw GeneralSecurityException("Cannot build without parameters")
        val bytes = secretBytes()
        val key = TinkHmacKey.builder().setParameters(params.tink).setKeyBytes(bytes.tink)
            .setIdRequirement(idRequirement).build()
        return HmacKey(params, bytes, idRequirement, key)
    }

    private fun secretBytes() =
        keyOrVariant as SecretBytesUtil? ?: throw GeneralSecurityException("Cannot build without key material")

    companion object {
        const val AES_CMAC_PARAMETERS = 17
    }
}
