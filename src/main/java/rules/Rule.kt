package rules

import enrichment.Attribute

/** Checks (and may adjust) an attribute; null rejects it. */
fun interface Rule {
    fun apply(attribute: Attribute): Attribute?
}
