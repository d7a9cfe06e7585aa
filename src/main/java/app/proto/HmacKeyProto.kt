/*
 * Wraps a mutable HMAC key, holding a version, params and key bytes, that is read through
 * tink-android's HmacKey and serialized via toTink. The params and key bytes are replaced in place
 * by the companion setters, while the version stays as it was parsed or built.
 */
package app.proto

import com.google.crypto.tink.proto.HmacKey
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite

class HmacKeyProto private constructor(
    private val version: Int,
    private var params: HmacParamsProto,
    private var keyValue: ByteString,
) : ProtoMessage<HmacKeyProto>() {
    fun getVersion(): Int = version
    fun getParams(): HmacParamsProto = params
    fun getKeyValue(): ByteString = keyValue

    override fun copy() = HmacKeyProto(version, params, keyValue)
    override fun toTink(): HmacKey =
        HmacKey.newBuilder().setVersion(version).setParams(params.toTink()).setKeyValue(keyValue).build()

    companion object {
        @JvmStatic
        fun parseFrom(data: ByteString, registry: ExtensionRegistryLite): HmacKeyProto {
            val key = HmacKey.parseFrom(data, registry)
            // HashTypeProto.fromNumber maps the hash number, so a number past the enum's last
            // entry becomes UNKNOWN_HASH and is written back as 0.
            return HmacKeyProto(key.version, HmacParamsProto.of(key.params), key.keyValue)
        }

        // A fresh builder has version 0, an empty key, and params with UNKNOWN_HASH and tag size
        // 0.
        @JvmStatic
        fun newBuilder() = ProtoBuilder(HmacKeyProto(0, HmacParamsProto.newBuilder().build(), ByteString.EMPTY))

        @JvmStatic
        fun setParams(message: HmacKeyProto, params: HmacParamsProto) {
            message.params = params
        }

        @JvmStatic
        fun setKeyValue(message: HmacKeyProto, keyValue: ByteString) {
            message.keyValue = keyValue
        }
    }
}
