package app.endpoint

/** Holds the listener that list updates are posted to. */
class ListenerHolder(val listener: Listener) {
    fun interface Listener {
        fun onItems(items: ArrayList<*>?)
    }
}
