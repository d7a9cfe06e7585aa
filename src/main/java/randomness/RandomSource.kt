/*
 * Draws every value from the calling thread's ThreadLocalRandom and ignores the variant argument,
 * so nextInt needs a positive bound and nextLong needs from < until.
 */
package randomness

import randombase.AbstractRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomSource() : AbstractRandom(0) {

    constructor(variant: Int) : this()

    override fun nextInt(until: Int) = ThreadLocalRandom.current().nextInt(0, until)
    override fun nextLong(from: Long, until: Long) = ThreadLocalRandom.current().nextLong(from, until)
    override fun currentRandom(): Random = ThreadLocalRandom.current()
}
