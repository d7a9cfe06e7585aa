package app.enrichment

import app.agent.TaggedHolder

/** Filters reserved keys out of event payloads; [holder] keeps the pattern of the "dt." keys that stay allowed. */
class AttributeFilter(val holder: TaggedHolder) {
    companion object {
        const val tag = "dtxEventValidation"
    }
}
