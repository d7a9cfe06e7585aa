package adapter

import flow.Limits
import identity.EndpointIdSource

/** Supplies a value the request factories put in each request: the clock or the instance id. */
class ProviderAdapter(private val supplier: () -> Any) {
    constructor(source: EndpointIdSource, @Suppress("UNUSED_PARAMETER") limits: Limits) : this({ source.instanceId })

    fun get(): Any = supplier()
}
