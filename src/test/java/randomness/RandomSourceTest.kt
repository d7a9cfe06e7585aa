/*
 * Checks RandomSource built with 3: 300 draws of nextInt(3) hit exactly 0, 1 and 2, the bounded
 * nextLong and nextInt stay inside their half-open ranges, and empty ranges throw
 * IllegalArgumentException.
 */
package randomness

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RandomSourceTest {
    @Test
    fun numbersStayInTheirRangesAndEmptyRangesThrow() {
        val random = RandomSource(3)
        val ints = List(300) { random.nextInt(3) }
        assertEquals(setOf(0, 1, 2), ints.toSet())
        repeat(100) {
            assertTrue(random.nextLong(-3L, 3L) in -3L..2L)
            assertTrue(random.nextInt(10, 12) in 10..11) // inherited, through currentRandom()
        }
        for (empty in listOf({ random.nextInt(0) }, { random.nextLong(5L, 5L) })) {
            assertTrue(runCatching(empty).exceptionOrNull() is IllegalArgumentException)
        }
    }
}
