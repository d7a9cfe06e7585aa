package app.enrichment

/** A key and value the agent adds to an event; ordered by key. */
class EnrichmentAttribute private constructor(val value: Any?, val key: String, val constraint: AttributeConstraint) :
    Comparable<EnrichmentAttribute> {
    override fun compareTo(other: EnrichmentAttribute): Int = key.compareTo(other.key)

    override fun toString(): String = "$key=$value"

    companion object {
        private val KEEP_CALLER = AttributeConstraint { true }
        private val OVERWRITE = AttributeConstraint { false }

        /** The caller's value of [key], if any, is kept. */
        @JvmStatic
        fun optional(value: Any?, key: String) = EnrichmentAttribute(value, key, KEEP_CALLER)

        /** Overwrites the caller's value of [key]. */
        @JvmStatic
        fun required(value: Any?, key: String) = EnrichmentAttribute(value, key, OVERWRITE)
    }
}
