package app.macs

import app.crypto.Mac
import java.security.GeneralSecurityException
import java.security.MessageDigest

/** Puts [prefix] before the tags of an unprefixed [mac]; a LEGACY key MACs the data followed by one 0 byte. */
class LegacyMacPrimitive(private val mac: Mac, private val prefix: ByteArray, private val legacy: Boolean) : Mac {
    override fun computeMac(data: ByteArray): ByteArray = prefix + mac.computeMac(input(data))

    override fun verifyMac(mac: ByteArray, data: ByteArray) {
        if (mac.size < prefix.size || !MessageDigest.isEqual(mac.copyOfRange(0, prefix.size), prefix)) {
            throw GeneralSecurityException("wrong prefix")
        }
        this.mac.verifyMac(mac.copyOfRange(prefix.size, mac.size), input(data))
    }

    private fun input(data: ByteArray) = if (legacy) data + 0.toByte() else data
}
