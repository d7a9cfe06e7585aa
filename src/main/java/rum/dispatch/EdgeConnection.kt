package rum.dispatch

/** The agent configuration as seen by the dispatcher: [identifier] gives the integration attributes added to every event. */
interface EdgeConnection {
    val identifier: Any
}
