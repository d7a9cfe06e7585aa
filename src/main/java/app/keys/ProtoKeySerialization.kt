/*
 * Holds a key in proto form that can be made only through create, which checks that the output
 * prefix type and the id requirement agree before it calls the private constructor.
 */
package app.keys

import app.proto.KeyMaterialTypeProto
import app.proto.OutputPrefixTypeProto
import com.google.crypto.tink.shaded.protobuf.ByteString
import java.security.GeneralSecurityException

/** A key in its proto form: type URL, serialized key, material type, prefix type and key id (null iff RAW). */
class ProtoKeySerialization private constructor(
    val typeUrl: String,
    val value: ByteString,
    val keyMaterialType: KeyMaterialTypeProto,
    val outputPrefixType: OutputPrefixTypeProto,
    val idRequirement: Int?,
) {
    companion object {
        @JvmStatic
        fun create(
            typeUrl: String,
            value: ByteString,
            keyMaterialType: KeyMaterialTypeProto,
            outputPrefixType: OutputPrefixTypeProto,
            idRequirement: Int?,
        ): ProtoKeySerialization {
            // RAW with a null id passes, and TINK with id 42 passes; RAW with 42, or TINK with
            // null, makes the two sides of != differ and throws.
            if ((outputPrefixType == OutputPrefixTypeProto.RAW) != (idRequirement == null)) {
                throw GeneralSecurityException("A key has an id requirement exactly when its output prefix type is not RAW")
            }
            return ProtoKeySerialization(typeUrl, value, keyMaterialType, outputPrefixType, idRequirement)
        }
    }
}
