package app.report

import settings.Level

/** Data collection levels by the ordinal the channel sends. */
object LevelRegistry {
    @JvmField val levels: Map<Int, Level> = Level.values().associateBy { it.ordinal }
}
