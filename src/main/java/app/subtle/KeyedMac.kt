package app.subtle

import app.crypto.Mac
import app.dispatch2.AesCmacKey
import app.dispatch2.HmacKey
import com.google.crypto.tink.subtle.PrfMac

/** MAC of a key whose tags carry the key's output prefix; tink-android's PrfMac does the work. */
class KeyedMac internal constructor(private val mac: com.google.crypto.tink.Mac) : Mac {
    constructor(key: AesCmacKey) : this(PrfMac.create(key.tink))
    constructor(key: HmacKey) : this(PrfMac.create(key.tink))

    override fun computeMac(data: ByteArray): ByteArray = mac.computeMac(data)
    override fun verifyMac(mac: ByteArray, data: ByteArray) = this.mac.verifyMac(mac, data)
}
