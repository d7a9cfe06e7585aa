package app.proto

import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.h_2

/** Key template: the key type URL, its serialized key format and the output prefix type. */
class KeyTemplateProto private constructor(
    private val typeUrl: String,
    private val value: h_2,
    private val outputPrefixType: OutputPrefixTypeProto,
) {
    fun getTypeUrl(): String = typeUrl
    fun getValue(): h_2 = value
    fun getOutputPrefixType(): OutputPrefixTypeProto = outputPrefixType

    class Builder internal constructor() {
        private var typeUrl = ""
        private var value = h_2(ByteString.EMPTY)
        private var outputPrefixType = OutputPrefixTypeProto.UNKNOWN_PREFIX

        fun setTypeUrl(typeUrl: String) = apply { this.typeUrl = typeUrl }
        fun setValue(value: h_2) = apply { this.value = value }
        fun setOutputPrefixType(type: OutputPrefixTypeProto) = apply { outputPrefixType = type }
        fun b(): KeyTemplateProto = KeyTemplateProto(typeUrl, value, outputPrefixType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
