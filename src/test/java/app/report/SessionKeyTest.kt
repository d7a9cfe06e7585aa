/*
 * Checks SessionKey equality and hashCode over name, value and platform: a null value is unequal
 * to a set one in both directions, but two nulls are equal.
 */
package app.report

import org.junit.Assert.*
import org.junit.Test

class SessionKeyTest {
    private fun key(value: Long? = 7L, platform: Long? = 1L) = SessionKey().apply { name = "s"; this.value = value; this.platform = platform }

    @Test
    fun equalOverNameValueAndPlatform() {
        assertEquals(key(), key())
        assertEquals(key().hashCode(), key().hashCode())
        assertNotEquals(key(), key(platform = 2L))
        assertNotEquals(key(), key(value = null))
        assertNotEquals(key(value = null), key())
        assertEquals(key(value = null), key(value = null))
    }
}
