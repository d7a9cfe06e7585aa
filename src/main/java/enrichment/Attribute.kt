package enrichment

/** One event attribute: [value] under [key]. */
data class Attribute(val value: Any?, val key: String)
