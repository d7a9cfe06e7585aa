package app.proto

import com.google.crypto.tink.shaded.protobuf.MessageLite
import com.google.crypto.tink.shaded.protobuf.ByteString

/** Builder of one mutable proto message [b]: e() copies it once b() has handed it out, b() builds. */
class ProtoBuilder<M : ProtoMessage<M>> internal constructor(@JvmField var b: M) {
    private var built = false

    fun e() {
        if (built) {
            b = b.copy()
            built = false
        }
    }

    fun b(): M {
        built = true
        return b
    }
}

/** A proto message whose wire form is written by tink-android's generated message of the same type. */
abstract class ProtoMessage<M : ProtoMessage<M>> {
    internal abstract fun copy(): M
    internal abstract fun toTink(): MessageLite

    /** toByteString(). */
    fun f(): ByteString = toTink().toByteString()
}
