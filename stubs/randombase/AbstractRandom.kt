// Stand-in for kotlin-stdlib's internal AbstractPlatformRandom: a kotlin.random.Random over a java.util.Random.
package randombase

import java.util.Random

abstract class AbstractRandom(@Suppress("UNUSED_PARAMETER") variant: Int) : kotlin.random.Random() {
    abstract fun currentRandom(): Random

    /** The upper [bitCount] bits of the next int, 0 for a bit count of 0. */
    override fun nextBits(bitCount: Int): Int = currentRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    override fun nextInt(): Int = currentRandom().nextInt()
    override fun nextInt(until: Int): Int = currentRandom().nextInt(until)
    override fun nextLong(): Long = currentRandom().nextLong()
    override fun nextBoolean(): Boolean = currentRandom().nextBoolean()
    override fun nextDouble(): Double = currentRandom().nextDouble()
    override fun nextFloat(): Float = currentRandom().nextFloat()
    override fun nextBytes(array: ByteArray): ByteArray = array.also { currentRandom().nextBytes(it) }
}
