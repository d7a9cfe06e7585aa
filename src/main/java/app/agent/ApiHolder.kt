package app.agent

/** A platform-channel API: the [handle] it talks through, the channel-name [suffix] and the [api] object it serves. */
class ApiHolder(var handle: Any? = null, var suffix: Any? = null, var api: Any? = null)
