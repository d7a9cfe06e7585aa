package validation

import enrichment.Attribute
import rules.Rule

object RuleApplier {
    /** [attribute] passed through every rule in order; null as soon as one rejects it. */
    fun apply(attribute: Attribute, rules: Array<Rule>): Attribute? =
        rules.fold(attribute as Attribute?) { current, rule -> current?.let { rule.apply(it) } }
}
