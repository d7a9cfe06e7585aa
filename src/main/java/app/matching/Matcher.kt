package app.matching

/** Tests the range [start, end) of a text; returns false to stop matching. */
interface Matcher {
    fun matches(sequence: CharSequence, start: Int, end: Int, state: MatchState): Boolean
}
