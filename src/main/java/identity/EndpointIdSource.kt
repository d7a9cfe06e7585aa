package identity

import java.util.UUID

/** Identifies this agent instance of [applicationId] towards the server. */
class EndpointIdSource(val applicationId: String) {
    val instanceId: String = UUID.randomUUID().toString()
}
