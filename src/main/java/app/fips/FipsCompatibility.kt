package app.fips

import com.google.crypto.tink.config.internal.TinkFipsUtil.AlgorithmFipsCompatibility

/** Whether an algorithm may run in the current FIPS mode: 1 = not a FIPS algorithm, 2 = needs BoringCrypto. */
object FipsCompatibility {
    @JvmStatic
    fun isCompatible(kind: Int): Boolean = when (kind) {
        1 -> AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS.isCompatible()
        2 -> AlgorithmFipsCompatibility.ALGORITHM_REQUIRES_BORINGCRYPTO.isCompatible()
        else -> throw IllegalArgumentException("Unknown FIPS compatibility kind $kind")
    }
}
