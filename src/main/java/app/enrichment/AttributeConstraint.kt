package app.enrichment

/** Whether a value already in the caller's payload wins over the enrichment value of the same key. */
fun interface AttributeConstraint {
    fun isOverridable(): Boolean
}
