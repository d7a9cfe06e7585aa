/*
 * Holds the tag size of an AES-CMAC key, which setTagSize changes in place; toTink and of convert
 * it to and from tink-android's AesCmacParams.
 */
package app.proto

import com.google.crypto.tink.proto.AesCmacParams

class AesCmacParamsProto private constructor(private var tagSize: Int) : ProtoMessage<AesCmacParamsProto>() {
    fun getTagSize(): Int = tagSize

    override fun copy() = AesCmacParamsProto(tagSize)
    override fun toTink(): AesCmacParams = AesCmacParams.newBuilder().setTagSize(tagSize).build()

    companion object {
        // A fresh builder starts at tag size 0.
        @JvmStatic
        fun newBuilder() = ProtoBuilder(AesCmacParamsProto(0))

        @JvmStatic
        fun setTagSize(message: AesCmacParamsProto, tagSize: Int) {
            message.tagSize = tagSize
        }

        internal fun of(params: AesCmacParams) = AesCmacParamsProto(params.tagSize)
    }
}
