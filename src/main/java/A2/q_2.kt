package A2

/** One stored event: [a] is its row id (0 before it is inserted). */
data class q_2(
    @JvmField val a: Long,
    @JvmField val payload: String,
    @JvmField val timestamp: Long,
    @JvmField val size: Int,
)
