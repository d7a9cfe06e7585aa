package app.channel

/** Receives a map message, e.g. a configuration. */
fun interface MapReceiver {
    fun receive(values: LinkedHashMap<*, *>)
}
