package app.proto

import com.google.crypto.tink.proto.HmacKey
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.h_2
import com.google.crypto.tink.shaded.protobuf.n_2

class HmacKeyProto private constructor(
    private val version: Int,
    private var params: HmacParamsProto,
    private var keyValue: h_2,
) : ProtoMessage<HmacKeyProto>() {
    fun getVersion(): Int = version
    fun getParams(): HmacParamsProto = params
    fun getKeyValue(): h_2 = keyValue

    override fun copy() = HmacKeyProto(version, params, keyValue)
    override fun toTink(): HmacKey =
        HmacKey.newBuilder().setVersion(version).setParams(params.toTink()).setKeyValue(keyValue.bytes).build()

    companion object {
        @JvmStatic
        fun parseFrom(data: h_2, registry: n_2): HmacKeyProto {
            val key = HmacKey.parseFrom(data.bytes, registry.registry)
            return HmacKeyProto(key.version, HmacParamsProto.of(key.params), h_2(key.keyValue))
        }

        @JvmStatic
        fun newBuilder() = ProtoBuilder(HmacKeyProto(0, HmacParamsProto.newBuilder().b(), h_2(ByteString.EMPTY)))

        @JvmStatic
        fun setParams(message: HmacKeyProto, params: HmacParamsProto) {
            message.params = params
        }

        @JvmStatic
        fun setKeyValue(message: HmacKeyProto, keyValue: h_2) {
            message.keyValue = keyValue
        }
    }
}
