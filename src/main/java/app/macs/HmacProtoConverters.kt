/*
 * Pairs proto enums with HMAC parameter enums in lists and searches those lists in either
 * direction; each list is built once, as a field of the object.
 */
package app.macs

import app.dispatch2.HashType
import app.dispatch2.HmacVariant
import app.proto.HashTypeProto
import app.proto.OutputPrefixTypeProto
import java.security.GeneralSecurityException

/** Two-way maps between proto enums and the HMAC parameter enums. */
object HmacProtoConverters {
    /**
     * Pairs are typed as Any, so callers cast the result. Each lookup scans the list in order and
     * returns the first match, so a value repeated on either side hides the later pairs.
     */
    class EnumConverter internal constructor(private val pairs: List<Pair<Any, Any>>) {
        /**
         * A proto value with no pair throws GeneralSecurityException instead of returning null;
         * for HASH_TYPE that includes UNKNOWN_HASH and null.
         */
        fun fromProto(proto: Any?): Any =
            pairs.firstOrNull { it.first == proto }?.second ?: throw GeneralSecurityException("Unable to convert proto enum: $proto")

        fun toProto(value: Any?): Any =
            pairs.firstOrNull { it.second == value }?.first ?: throw GeneralSecurityException("Unable to convert object enum: $value")
    }

    @JvmField
    val HASH_TYPE = EnumConverter(
        listOf(
            HashTypeProto.SHA1 to HashType.SHA1, HashTypeProto.SHA224 to HashType.SHA224,
            HashTypeProto.SHA256 to HashType.SHA256, HashTypeProto.SHA384 to HashType.SHA384,
            HashTypeProto.SHA512 to HashType.SHA512,
        )
    )

    /**
     * UNKNOWN_PREFIX has no pair, so fromProto throws for it; RAW maps to NO_PREFIX.
     */
    @JvmField
    val VARIANT = EnumConverter(
        listOf(
            OutputPrefixTypeProto.TINK to HmacVariant.TINK, OutputPrefixTypeProto.CRUNCHY to HmacVariant.CRUNCHY,
            OutputPrefixTypeProto.LEGACY to HmacVariant.LEGACY, OutputPrefixTypeProto.RAW to HmacVariant.NO_PREFIX,
        )
    )
}
