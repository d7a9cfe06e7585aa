package app.report

/** Source tag sent with an event. */
enum class EventSources(@JvmField val label: String) {
    DEFAULT_SOURCE("default"),
}
