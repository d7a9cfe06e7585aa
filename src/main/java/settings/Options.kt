/*
 * An immutable snapshot that copies a builder's four values at construction, so later changes to
 * the builder leave it unchanged.
 */
package settings

import options.OptionsBuilder

/** Privacy options in effect: crash reporting opt-in, data collection level, crash replay and screen recording. */
class Options(builder: OptionsBuilder) {
    val optIn: Boolean = builder.optIn
    val level: Level = builder.level
    val replay: Boolean = builder.replay
    val screenRecord: Boolean? = builder.screenRecord
    /**
     * Alias getters that return the same fields under other names.
     */
    val crashReportingOptedIn: Boolean get() = optIn
    val dataCollectionLevel: Level get() = level

    /**
     * Equality and the hash use all four values, so snapshots built from the same settings compare
     * equal; a null screenRecord matches only another null.
     */
    override fun equals(other: Any?): Boolean = other is Options && optIn == other.optIn &&
        level == other.level && replay == other.replay && screenRecord == other.screenRecord

    override fun hashCode(): Int = listOf(optIn, level, replay, screenRecord).hashCode()

    override fun toString(): String = "Options(optIn=$optIn, level=$level, replay=$replay, screenRecord=$screenRecord)"

    companion object {
        const val TAG = "dtxPrivacy"
    }
}
