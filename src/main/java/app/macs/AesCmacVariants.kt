package app.macs

import app.dispatch2.AesCmacParameters.Variant
import app.proto.OutputPrefixTypeProto

/** Output prefix type to AES-CMAC variant and back (RAW is NO_PREFIX); other values throw GeneralSecurityException. */
object AesCmacVariants {
    private val converter = HmacProtoConverters.EnumConverter(
        listOf(
            OutputPrefixTypeProto.TINK to Variant.TINK, OutputPrefixTypeProto.CRUNCHY to Variant.CRUNCHY,
            OutputPrefixTypeProto.LEGACY to Variant.LEGACY, OutputPrefixTypeProto.RAW to Variant.NO_PREFIX,
        )
    )

    @JvmStatic
    fun fromProto(type: OutputPrefixTypeProto): Variant = converter.fromProto(type) as Variant

    @JvmStatic
    fun toProto(variant: Variant): OutputPrefixTypeProto = converter.toProto(variant) as OutputPrefixTypeProto
}
