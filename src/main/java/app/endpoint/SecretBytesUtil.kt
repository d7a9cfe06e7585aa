/*
 * Wraps tink-android's SecretBytes: copyFrom stores a copy of the given bytes and toByteArray
 * returns them, each needing a SecretKeyAccess token.
 */
package app.endpoint

import app.crypto.SecretKeyAccess
import com.google.crypto.tink.util.SecretBytes

/** Secret key bytes, readable only with a SecretKeyAccess. */
class SecretBytesUtil private constructor(internal val tink: SecretBytes) {
    fun toByteArray(access: SecretKeyAccess): ByteArray = tink.toByteArray(access.tink)

    companion object {
        @JvmStatic
        fun copyFrom(bytes: ByteArray, access: SecretKeyAccess) = SecretBytesUtil(SecretBytes.copyFrom(bytes, access.tink))
    }
}
