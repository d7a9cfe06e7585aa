package app.model

/** Keeps the latest snapshot for consumers to pick up. */
class SnapshotOwner(@Volatile var snapshot: Any? = null)
