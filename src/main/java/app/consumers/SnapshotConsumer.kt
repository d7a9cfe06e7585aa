package app.consumers

/** Takes a snapshot handed over from its owner. */
fun interface SnapshotConsumer {
    fun consume(snapshot: Any?)
}
