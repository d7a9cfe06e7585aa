/*
 * Checks KeyMessageHandler's conversions of AES-CMAC and HMAC keys and parameters to and from Tink
 * protos, and the Mac objects it builds from keys. The kind picks the behaviour: 21 and 22
 * serialize and parse AES-CMAC parameters, 23 and 24 serialize and parse AES-CMAC keys, and
 * createKey turns a key into a Mac. Helpers build AES-CMAC keys with KeyBuilder and HMAC key
 * serializations from Tink protos. All of them use one fixed 32-byte array so parsed key bytes can
 * be compared.
 */
package app.dispatch2

import app.builders.KeyBuilder
import app.crypto.Mac
import app.crypto.SecretKeyAccess
import app.endpoint.SecretBytesUtil
import app.keys.LegacyProtoKey
import app.keys.ProtoKeySerialization
import app.keys.ProtoParametersSerialization
import app.proto.KeyMaterialTypeProto
import app.proto.KeyMaterialTypeProto.SYMMETRIC
import app.proto.KeyTemplateProto
import app.proto.OutputPrefixTypeProto
import app.proto.OutputPrefixTypeProto.*
import com.google.crypto.tink.proto.HashType as TinkHash
import com.google.crypto.tink.proto.HmacKey as TinkHmacKey
import com.google.crypto.tink.proto.HmacKeyFormat
import com.google.crypto.tink.proto.HmacParams
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import java.security.GeneralSecurityException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class KeyMessageHandlerTest {
    private val access = SecretKeyAccess.INSTANCE
    private val hmacUrl = "type.googleapis.com/google.crypto.tink.HmacKey"
    private val aesUrl = "type.googleapis.com/google.crypto.tink.AesCmacKey"
    private val bytes = ByteArray(32) { (it * 7 + 1).toByte() }
    /**
     * SHA-256 with 20-byte tags, shared by every HMAC serialization built below.
     */
    private val params = HmacParams.newBuilder().setHash(TinkHash.SHA256).setTagSize(20)

    /**
     * Key bytes are the first size bytes of bytes; the id is null for NO_PREFIX and a number for
     * the prefixed variants.
     */
    private fun aesKey(size: Int, variant: AesCmacParameters.Variant, id: Int?) = KeyBuilder(16).apply {
        parameters = AesCmacParameters.builder().setKeySizeBytes(size).setTagSizeBytes(16).apply { keyOrVariant = variant }.buildAesCmacParameters()
        keyOrVariant = SecretBytesUtil.copyFrom(bytes.copyOf(size), access)
        idRequirement = id
    }.buildAesCmacKey()

    /**
     * Wraps an HMAC key proto, by default version 0 under the HMAC type URL, as a SYMMETRIC
     * serialization with the given prefix and id.
     */
    private fun hmac(prefix: OutputPrefixTypeProto, id: Int?, version: Int = 0, url: String = hmacUrl) = ProtoKeySerialization.create(url,
        TinkHmacKey.newBuilder().setVersion(version).setKeyValue(ByteString.copyFrom(bytes)).setParams(params).build().toByteString(),
        SYMMETRIC, prefix, id)

    /**
     * A RAW template carrying arbitrary value bytes, used to feed bad or newer-version formats to
     * parseParameters.
     */
    private fun template(url: String, value: ByteString) =
        ProtoParametersSerialization.create(KeyTemplateProto.newBuilder().setTypeUrl(url).setValue(value).setOutputPrefixType(RAW).build())

    /**
     * Returns the caught exception so callers can inspect its cause.
     */
    private inline fun <reified T : Throwable> assertThrows(block: () -> Unit): T {
        val e = runCatching(block).exceptionOrNull()
        assertTrue("expected ${T::class.simpleName}, got $e", e is T)
        return e as T
    }

    @Test
    fun parametersAndKeysSerializedAndParsedBackEqualTheOriginals() {
        for (variant in AesCmacParameters.Variant.entries) {
            // NO_PREFIX keys get no id; every other variant gets 77.
            val key = aesKey(32, variant, if (variant == AesCmacParameters.Variant.NO_PREFIX) null else 77)
            assertEquals(key.parameters, KeyMessageHandler(22).parseParameters(KeyMessageHandler(21).serializeParameters(key.parameters)))
            val parsed = KeyMessageHandler(24).parseKey(KeyMessageHandler(23).serializeKey(key)) as AesCmacKey
            assertEquals(listOf(key.parameters, key.idRequirement), listOf(parsed.parameters, parsed.idRequirement))
            assertArrayEquals(bytes, parsed.keyBytes.toByteArray(access))
        }
        // Every other kind is HMAC; the variant comes from the output prefix type.
        for ((prefix, variant) in listOf(TINK, CRUNCHY, LEGACY, RAW).zip(HmacVariant.entries)) {
            val key = KeyMessageHandler(0).parseKey(hmac(prefix, if (prefix == RAW) null else 9)) as HmacKey
            // The loop relies on HmacVariant.entries being declared in the same order as the four
            // prefixes. Key size 32 follows from the 32 key bytes, and tag size 20 from params.
            assertEquals(listOf(variant, HashType.SHA256, 32, 20), key.parameters.run { listOf(variant, hashType, keySizeBytes, tagSizeBytes) })
            assertEquals(key.parameters, KeyMessageHandler(5).parseParameters(KeyMessageHandler(5).serializeParameters(key.parameters)))
            val parsed = KeyMessageHandler(5).parseKey(KeyMessageHandler(5).serializeKey(key)) as HmacKey
            assertEquals(listOf(key.parameters, key.idRequirement), listOf(parsed.parameters, parsed.idRequirement))
            assertArrayEquals(bytes, parsed.keyBytes.toByteArray(access))
        }
    }

    @Test
    fun wrongTypeUrlVersionOrBytesThrowAsTheCodeSays() {
        // One template per algorithm, each fed to the other algorithm's parser below.
        val aesTemplate = KeyMessageHandler(21).serializeParameters(aesKey(16, AesCmacParameters.Variant.NO_PREFIX, null).parameters)
        val hmacTemplate = KeyMessageHandler(0).serializeParameters((KeyMessageHandler(0).parseKey(hmac(RAW, null)) as HmacKey).parameters)
        assertThrows<IllegalArgumentException> { KeyMessageHandler(22).parseParameters(hmacTemplate) }
        assertThrows<IllegalArgumentException> { KeyMessageHandler(3).parseParameters(aesTemplate) }
        // Bytes that fail to parse as the format message; the parsers wrap the protobuf error in a
        // GeneralSecurityException.
        val garbage = ByteString.copyFrom(byteArrayOf(0x0a, 0x7f), 0, 2)
        for ((kind, url) in listOf(22 to aesUrl, 0 to hmacUrl)) {
            val e = assertThrows<GeneralSecurityException> { KeyMessageHandler(kind).parseParameters(template(url, garbage)) }
            assertTrue(e.cause is InvalidProtocolBufferException)
        }
        val v1 = HmacKeyFormat.newBuilder().setVersion(1).setKeySize(32).setParams(params).build().toByteString()
        // A version 1 HMAC format is rejected.
        assertThrows<GeneralSecurityException> { KeyMessageHandler(0).parseParameters(template(hmacUrl, v1)) }
        // Keys: the URL check throws outside the try; version 1, bad bytes or an unknown prefix give GSE.
        assertThrows<IllegalArgumentException> { KeyMessageHandler(24).parseKey(hmac(RAW, null)) }
        assertThrows<IllegalArgumentException> { KeyMessageHandler(0).parseKey(hmac(RAW, null, 0, aesUrl)) }
        assertThrows<GeneralSecurityException> { KeyMessageHandler(0).parseKey(hmac(RAW, null, 1)) }
        assertThrows<GeneralSecurityException> { KeyMessageHandler(0).parseKey(hmac(UNKNOWN_PREFIX, 9)) }
        assertThrows<GeneralSecurityException> { KeyMessageHandler(24).parseKey(ProtoKeySerialization.create(aesUrl, garbage, SYMMETRIC, RAW, null)) }
    }

    /**
     * Computes a tag and verifies it, then checks that one appended byte or a changed last tag
     * byte fails. Changing a copy leaves the returned tag intact.
     */
    private fun verifyOwnDataOnly(mac: Any?, data: ByteArray): ByteArray {
        mac as Mac
        val tag = mac.computeMac(data)
        mac.verifyMac(tag, data)
        assertThrows<GeneralSecurityException> { mac.verifyMac(tag, data + 1) }
        assertThrows<GeneralSecurityException> { mac.verifyMac(tag.copyOf().also { it[it.size - 1]++ }, data) }
        return tag
    }

    @Test
    fun createKeyMacsVerifyOnTheirDataAndFailOnChangedData() {
        val data = "the data".toByteArray()
        // Kind 0 also builds a Mac from an AES-CMAC key with the TINK variant.
        verifyOwnDataOnly(KeyMessageHandler(0).createKey(aesKey(32, AesCmacParameters.Variant.TINK, 3)), data)
        // Kinds 1 and 2 and the legacy path (the key's proto) make the same tags, e.g. 0x01 + id 42 + 20 bytes.
        for (prefix in listOf(TINK, LEGACY, CRUNCHY, RAW)) {
            val serialization = hmac(prefix, if (prefix == RAW) null else 42)
            val key = KeyMessageHandler(0).parseKey(serialization)
            val tag = verifyOwnDataOnly(KeyMessageHandler(2).createKey(key), data)
            assertArrayEquals(tag, verifyOwnDataOnly(KeyMessageHandler(1).createKey(key), data))
            assertArrayEquals(tag, verifyOwnDataOnly(KeyMessageHandler(7).createKey(LegacyProtoKey(serialization)), data))
            if (prefix == TINK) assertArrayEquals(byteArrayOf(1, 0, 0, 0, 42), tag.copyOf(5))
            // RAW tags are the bare 20 bytes; prefixed tags add 5 bytes, 25 in all.
            assertEquals(if (prefix == RAW) 20 else 25, tag.size)
        }
    }

    @Test
    fun createKeyRefusesWhatTheCodeRefuses() {
        // A 16-byte AES-CMAC key is refused by createKey.
        assertThrows<GeneralSecurityException> { KeyMessageHandler(0).createKey(aesKey(16, AesCmacParameters.Variant.NO_PREFIX, null)) }
        // An unknown output prefix in a legacy proto key is refused.
        assertThrows<GeneralSecurityException> { KeyMessageHandler(9).createKey(LegacyProtoKey(hmac(UNKNOWN_PREFIX, 1))) }
        // The same HMAC bytes, but marked as REMOTE key material, which createKey also refuses.
        val remote = ProtoKeySerialization.create(hmacUrl, hmac(RAW, null).value, KeyMaterialTypeProto.REMOTE, RAW, null)
        assertThrows<GeneralSecurityException> { KeyMessageHandler(9).createKey(LegacyProtoKey(remote)) }
    }
}
