package A2

/** One stored event: [id] is its row id (0 before it is inserted). */
data class EventEntity(
    @JvmField val id: Long,
    @JvmField val payload: String,
    @JvmField val timestamp: Long,
    @JvmField val size: Int,
)
