package filters

import enrichment.Attribute
import patterns.KeyPattern
import rules.Rule

/** Keeps attributes whose key matches one of [patterns]. */
class KeyFilter(val kind: Int, private val patterns: Array<KeyPattern>) : Rule {
    override fun apply(attribute: Attribute): Attribute? = if (patterns.any { it.matches(attribute.key) }) attribute else null
}
