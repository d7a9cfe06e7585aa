package settings

/** Data collection levels, from nothing collected to full user behaviour; the ordinal crosses the channel. */
enum class Level { OFF, PERFORMANCE, USER_BEHAVIOR }
