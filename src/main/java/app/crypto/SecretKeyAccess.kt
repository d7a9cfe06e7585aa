package app.crypto

import com.google.crypto.tink.InsecureSecretKeyAccess

/** Token that grants reading raw key bytes. */
class SecretKeyAccess private constructor() {
    internal val tink: com.google.crypto.tink.SecretKeyAccess = InsecureSecretKeyAccess.get()

    companion object {
        @JvmField
        val INSTANCE = SecretKeyAccess()
    }
}
