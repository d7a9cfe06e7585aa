package app.proto

import com.google.crypto.tink.proto.AesCmacKey
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.h_2
import com.google.crypto.tink.shaded.protobuf.n_2

class AesCmacKeyProto private constructor(
    private val version: Int,
    private var keyValue: h_2,
    private var params: AesCmacParamsProto,
) : ProtoMessage<AesCmacKeyProto>() {
    fun getVersion(): Int = version
    fun getKeyValue(): h_2 = keyValue
    fun getParams(): AesCmacParamsProto = params

    override fun copy() = AesCmacKeyProto(version, keyValue, params)
    override fun toTink(): AesCmacKey =
        AesCmacKey.newBuilder().setVersion(version).setKeyValue(keyValue.bytes).setParams(params.toTink()).build()

    companion object {
        @JvmStatic
        fun parseFrom(data: h_2, registry: n_2): AesCmacKeyProto {
            val key = AesCmacKey.parseFrom(data.bytes, registry.registry)
            return AesCmacKeyProto(key.version, h_2(key.keyValue), AesCmacParamsProto.of(key.params))
        }

        @JvmStatic
        fun newBuilder() = ProtoBuilder(AesCmacKeyProto(0, h_2(ByteString.EMPTY), AesCmacParamsProto.newBuilder().b()))

        @JvmStatic
        fun setParams(message: AesCmacKeyProto, params: AesCmacParamsProto) {
            message.params = params
        }

        @JvmStatic
        fun setKeyValue(message: AesCmacKeyProto, keyValue: h_2) {
            message.keyValue = keyValue
        }
    }
}
