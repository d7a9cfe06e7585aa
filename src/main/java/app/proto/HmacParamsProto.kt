/*
 * Holds the hash and tag size of an HMAC key; the companion setters change them in place, and
 * toTink converts them to tink-android's HmacParams.
 */
package app.proto

import com.google.crypto.tink.proto.HmacParams

class HmacParamsProto private constructor(
    private var hash: HashTypeProto,
    private var tagSize: Int,
) : ProtoMessage<HmacParamsProto>() {
    fun getHash(): HashTypeProto = hash
    fun getTagSize(): Int = tagSize

    override fun copy() = HmacParamsProto(hash, tagSize)
    override fun toTink(): HmacParams = HmacParams.newBuilder().setHash(hash.toTink()).setTagSize(tagSize).build()

    companion object {
        @JvmStatic
        fun newBuilder() = ProtoBuilder(HmacParamsProto(HashTypeProto.UNKNOWN_HASH, 0))

        @JvmStatic
        fun setTagSize(message: HmacParamsProto, tagSize: Int) {
            message.tagSize = tagSize
        }

        @JvmStatic
        fun setHash(message: HmacParamsProto, hash: HashTypeProto) {
            message.hash = hash
        }

        // Wire hash numbers map by ordinal. For example, 3 gives SHA256, and an unlisted number
        // such as 9 gives UNKNOWN_HASH.
        internal fun of(params: HmacParams) = HmacParamsProto(HashTypeProto.fromNumber(params.hashValue), params.tagSize)
    }
}
