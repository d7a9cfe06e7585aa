package app.keys

import app.proto.KeyTemplateProto

/** Parameters in their proto form: a key template. */
class ProtoParametersSerialization private constructor(val template: KeyTemplateProto) {
    companion object {
        @JvmStatic
        fun create(template: KeyTemplateProto) = ProtoParametersSerialization(template)
    }
}
