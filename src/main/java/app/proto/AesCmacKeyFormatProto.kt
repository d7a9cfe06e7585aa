/*
 * Wraps a mutable AES-CMAC key format, holding a key size and params, that is read from bytes
 * through tink-android's generated AesCmacKeyFormat and written back through toTink. The static
 * companion setters change a message in place, so after ProtoBuilder.build has handed one out,
 * copyOnWrite is what keeps later edits off that instance.
 */
package app.proto

import com.google.crypto.tink.proto.AesCmacKeyFormat
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite

class AesCmacKeyFormatProto private constructor(
    private var keySize: Int,
    private var params: AesCmacParamsProto,
) : ProtoMessage<AesCmacKeyFormatProto>() {
    fun getKeySize(): Int = keySize
    fun getParams(): AesCmacParamsProto = params

    /**
     * The copy shares the params object, so a later setTagSize on it changes both messages.
     */
    override fun copy() = AesCmacKeyFormatProto(keySize, params)
    override fun toTink(): AesCmacKeyFormat =
        AesCmacKeyFormat.newBuilder().setKeySize(keySize).setParams(params.toTink()).build()

    companion object {
        /** Throws the shaded InvalidProtocolBufferException for malformed bytes. */
        @JvmStatic
        fun parseFrom(data: ByteString, registry: ExtensionRegistryLite): AesCmacKeyFormatProto {
            val format = AesCmacKeyFormat.parseFrom(data, registry)
            return AesCmacKeyFormatProto(format.keySize, AesCmacParamsProto.of(format.params))
        }

        // A fresh builder starts at key size 0, with params of tag size 0.
        @JvmStatic
        fun newBuilder() = ProtoBuilder(AesCmacKeyFormatProto(0, AesCmacParamsProto.newBuilder().build()))

        @JvmStatic
        fun setParams(message: AesCmacKeyFormatProto, params: AesCmacParamsProto) {
            message.params = params
        }

        @JvmStatic
        fun setKeySize(message: AesCmacKeyFormatProto, keySize: Int) {
            message.keySize = keySize
        }
    }
}
