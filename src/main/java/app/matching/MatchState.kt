package app.matching

/** Flags of a running match; bit 4 means stop. */
class MatchState(@JvmField var flags: Int = 0)
