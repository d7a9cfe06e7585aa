package app.keys

import android.support.v4.media.session.f_2
import app.proto.KeyMaterialTypeProto
import java.security.GeneralSecurityException

/** A key known only by its proto serialization; its primitive comes from the key manager registry. */
class LegacyProtoKey(val serialization: ProtoKeySerialization) : f_2() {
    companion object {
        /** A MAC is built only from symmetric key material with a type URL. */
        @JvmStatic
        fun validate(serialization: ProtoKeySerialization) {
            if (serialization.typeUrl.isEmpty()) throw GeneralSecurityException("Key serialization has no type URL")
            if (serialization.keyMaterialType != KeyMaterialTypeProto.SYMMETRIC) {
                throw GeneralSecurityException("Key material ${serialization.keyMaterialType} is not SYMMETRIC")
            }
        }
    }
}
