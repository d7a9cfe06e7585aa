package app.endpoint

/** Where the agent's events go: the server url of the running agent's configuration. */
class EndpointConfig(val endpoint: String?)
