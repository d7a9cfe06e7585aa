package app.proto

import com.google.crypto.tink.shaded.protobuf.MessageLite
import com.google.crypto.tink.shaded.protobuf.ByteString

/** Builder of one mutable proto message [instance]: copyOnWrite() copies it once build() has handed it out, build() builds. */
class ProtoBuilder<M : ProtoMessage<M>> internal constructor(@JvmField var instance: M) {
    private var built = false

    fun copyOnWrite() {
        if (built) {
            instance = instance.copy()
            built = false
        }
    }

    fun build(): M {
        built = true
        return instance
    }
}

/** A proto message whose wire form is written by tink-android's generated message of the same type. */
abstract class ProtoMessage<M : ProtoMessage<M>> {
    internal abstract fun copy(): M
    internal abstract fun toTink(): MessageLite

    fun toByteString(): ByteString = toTink().toByteString()
}
