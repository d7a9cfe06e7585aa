package app.crypto

/** Message authentication code primitive; both calls throw GeneralSecurityException on failure. */
interface Mac {
    fun computeMac(data: ByteArray): ByteArray
    fun verifyMac(mac: ByteArray, data: ByteArray)
}
