package suppliers

import enrichment.Attribute
import rules.EnrichmentRules
import rum.dispatch.RumEventDispatcher
import session.FontRequestConfig

/** The attributes of the dispatcher's current session (its id and user tag); none without a session provider. */
class AttributeSupplier(val kind: Int, private val dispatcher: RumEventDispatcher) : () -> Collection<Any?> {
    override fun invoke(): Collection<Any?> {
        val session = (dispatcher.sessionInformationProvider as? FontRequestConfig)?.session ?: return emptyList()
        return listOfNotNull(Attribute(session.sessionId, EnrichmentRules.SESSION_ID), session.userTag?.let { Attribute(it, EnrichmentRules.USER_TAG) })
    }
}
