package aggregation

import enrichment.AttributeProvider

/** Merges attribute [sources] (see AttributeProvider) into one map by key; a later source wins over an earlier one. */
class ResultCallback(private val sources: List<Any?>) {
    fun aggregate(): Map<String, enrichment.Attribute> =
        AttributeProvider(sources).attributes().associateByTo(LinkedHashMap()) { it.key }
}
