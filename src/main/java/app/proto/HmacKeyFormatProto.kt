/*
 * Wraps a mutable HMAC key format, holding params, a key size and a version, that is read through
 * tink-android's HmacKeyFormat and written back through toTink. The params and key size change in
 * place through the companion setters; the version has no setter, so it keeps the parsed value or
 * the builder's 0.
 */
package app.proto

import com.google.crypto.tink.proto.HmacKeyFormat
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite

class HmacKeyFormatProto private constructor(
    private var params: HmacParamsProto,
    private var keySize: Int,
    private val version: Int,
) : ProtoMessage<HmacKeyFormatProto>() {
    fun getParams(): HmacParamsProto = params
    fun getKeySize(): Int = keySize
    fun getVersion(): Int = version

    /**
     * The copy shares the params object, so setting its hash or tag size afterwards changes both
     * messages.
     */
    override fun copy() = HmacKeyFormatProto(params, keySize, version)
    override fun toTink(): HmacKeyFormat =
        HmacKeyFormat.newBuilder().setParams(params.toTink()).setKeySize(keySize).setVersion(version).build()

    companion object {
        @JvmStatic
        fun parseFrom(data: ByteString, registry: ExtensionRegistryLite): HmacKeyFormatProto {
            val format = HmacKeyFormat.parseFrom(data, registry)
            // A hash number with no enum entry becomes UNKNOWN_HASH through
            // HashTypeProto.fromNumber.
            return HmacKeyFormatProto(HmacParamsProto.of(format.params), format.keySize, format.version)
        }

        @JvmStatic
        fun newBuilder() = ProtoBuilder(HmacKeyFormatProto(HmacParamsProto.newBuilder().build(), 0, 0))

        @JvmStatic
        fun setParams(message: HmacKeyFormatProto, params: HmacParamsProto) {
            message.params = params
        }

        @JvmStatic
        fun setKeySize(message: HmacKeyFormatProto, keySize: Int) {
            message.keySize = keySize
        }
    }
}
