package rules

import enrichment.Attribute

/** Rejects attributes whose value is longer than [maxLength] characters. */
class MaxLengthRule(private val maxLength: Int) : Rule {
    override fun apply(attribute: Attribute): Attribute? = if (attribute.value.toString().length > maxLength) null else attribute
}
