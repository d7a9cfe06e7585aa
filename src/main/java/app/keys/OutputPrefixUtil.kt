package app.keys

import com.google.crypto.tink.util.Bytes
import java.security.GeneralSecurityException
import com.google.crypto.tink.internal.OutputPrefixUtil as TinkOutputPrefixUtil

/** 5-byte tag prefixes: 0x01 (TINK) or 0x00 (LEGACY/CRUNCHY) then the big-endian key id; or none. */
object OutputPrefixUtil {
    @JvmField
    val EMPTY_PREFIX: Bytes = TinkOutputPrefixUtil.EMPTY_PREFIX

    @JvmStatic
    fun tinkOutputPrefix(idRequirement: Int?): Bytes = TinkOutputPrefixUtil.getTinkOutputPrefix(id(idRequirement))

    @JvmStatic
    fun legacyOutputPrefix(idRequirement: Int?): Bytes = TinkOutputPrefixUtil.getLegacyOutputPrefix(id(idRequirement))

    private fun id(idRequirement: Int?) = idRequirement ?: throw GeneralSecurityException("A prefixed key needs an id requirement")
}
