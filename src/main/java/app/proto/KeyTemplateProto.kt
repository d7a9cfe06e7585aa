/*
 * Holds a key template that, unlike the message classes beside it, is immutable. It can be made
 * only through its Builder, whose setters return the builder so that calls chain.
 */
package app.proto

import com.google.crypto.tink.shaded.protobuf.ByteString

/** Key template: the key type URL, its serialized key format and the output prefix type. */
class KeyTemplateProto private constructor(
    private val typeUrl: String,
    private val value: ByteString,
    private val outputPrefixType: OutputPrefixTypeProto,
) {
    fun getTypeUrl(): String = typeUrl
    fun getValue(): ByteString = value
    fun getOutputPrefixType(): OutputPrefixTypeProto = outputPrefixType

    /**
     * Fields left unset build as an empty type URL, an empty value and UNKNOWN_PREFIX. build can
     * be called more than once, and each call makes a new template from the current fields.
     */
    class Builder internal constructor() {
        private var typeUrl = ""
        private var value = ByteString.EMPTY
        private var outputPrefixType = OutputPrefixTypeProto.UNKNOWN_PREFIX

        fun setTypeUrl(typeUrl: String) = apply { this.typeUrl = typeUrl }
        fun setValue(value: ByteString) = apply { this.value = value }
        fun setOutputPrefixType(type: OutputPrefixTypeProto) = apply { outputPrefixType = type }
        fun build(): KeyTemplateProto = KeyTemplateProto(typeUrl, value, outputPrefixType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
