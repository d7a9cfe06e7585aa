package app.keys

import app.crypto.Mac
import app.subtle.KeyedMac
import com.google.crypto.tink.Registry
import com.google.crypto.tink.mac.MacConfig
import com.google.crypto.tink.shaded.protobuf.ByteString
import java.security.GeneralSecurityException

/** Key managers by type URL, from tink-android's registry with its MAC key types registered. */
class KeyManagerRegistry private constructor() {
    private val registered by lazy { MacConfig.register() }

    /** The key manager that makes [primitiveClass] primitives for keys of [typeUrl]; only Mac is served. */
    fun <T> getKeyManager(primitiveClass: Class<T>, typeUrl: String): KeyManager<T> {
        if (primitiveClass != Mac::class.java) throw GeneralSecurityException("No key manager for primitive ${primitiveClass.name}")
        registered
        return KeyManager(primitiveClass, Registry.getKeyManager(typeUrl, com.google.crypto.tink.Mac::class.java))
    }

    class KeyManager<T> internal constructor(
        private val primitiveClass: Class<T>,
        private val manager: com.google.crypto.tink.KeyManager<com.google.crypto.tink.Mac>,
    ) {
        /** The unprefixed primitive for a serialized key proto. */
        fun getPrimitive(serializedKey: ByteString): Any = primitiveClass.cast(KeyedMac(manager.getPrimitive(serializedKey)))!!
    }

    companion object {
        @JvmField
        val GLOBAL = KeyManagerRegistry()
    }
}
