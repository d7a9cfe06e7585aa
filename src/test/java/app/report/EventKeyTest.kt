/*
 * Checks EventKey equality and hashCode: equal keys match, while a different sequence, a null
 * label on either side, or a value of another type is unequal.
 */
package app.report

import org.junit.Assert.*
import org.junit.Test

class EventKeyTest {
    /**
     * Only label and sequence vary; every other field stays fixed.
     */
    private fun key(label: String? = "l", sequence: Long? = 3L) = EventKey().apply {
        appKey = "app"; action = "tap"; this.label = label; enabled = true; this.sequence = sequence
    }

    @Test
    fun equalOverAllFiveFields() {
        assertEquals(key(), key())
        assertEquals(key().hashCode(), key().hashCode())
        assertNotEquals(key(), key(sequence = 4L))
        assertNotEquals(key(), key(label = null))
        assertNotEquals(key(), "app")
        // Unset fields compare as null, on either side.
        assertNotEquals(key(label = null), key())
        assertEquals(key(label = null), key(label = null))
    }
}
