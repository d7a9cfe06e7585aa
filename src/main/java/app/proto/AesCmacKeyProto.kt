/*
 * Wraps a mutable AES-CMAC key, holding a version, key bytes and params, that is read through
 * tink-android's generated AesCmacKey and serialized via toTink. The version has no setter:
 * parseFrom takes it from the bytes and newBuilder starts it at 0. The key bytes and params are
 * replaced in place by the companion setters.
 */
package app.proto

import com.google.crypto.tink.proto.AesCmacKey
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite

class AesCmacKeyProto private constructor(
    private val version: Int,
    private var keyValue: ByteString,
    private var params: AesCmacParamsProto,
) : ProtoMessage<AesCmacKeyProto>() {
    fun getVersion(): Int = version
    fun getKeyValue(): ByteString = keyValue
    fun getParams(): AesCmacParamsProto = params

    /**
     * The copy shares the same params object, so editing those params through setTagSize shows in
     * both messages.
     */
    override fun copy() = AesCmacKeyProto(version, keyValue, params)
    override fun toTink(): AesCmacKey =
        AesCmacKey.newBuilder().setVersion(version).setKeyValue(keyValue).setParams(params.toTink()).build()

    companion object {
        @JvmStatic
        fun parseFrom(data: ByteString, registry: ExtensionRegistryLite): AesCmacKeyProto {
            val key = AesCmacKey.parseFrom(data, registry)
            return AesCmacKeyProto(key.version, key.keyValue, AesCmacParamsProto.of(key.params))
        }

        // A fresh builder has version 0, an empty key and params of tag size 0.
        @JvmStatic
        fun newBuilder() = ProtoBuilder(AesCmacKeyProto(0, ByteString.EMPTY, AesCmacParamsProto.newBuilder().build()))

        @JvmStatic
        fun setParams(message: AesCmacKeyProto, params: AesCmacParamsProto) {
            message.params = params
        }

        @JvmStatic
        fun setKeyValue(message: AesCmacKeyProto, keyValue: ByteString) {
            message.keyValue = keyValue
        }
    }
}
