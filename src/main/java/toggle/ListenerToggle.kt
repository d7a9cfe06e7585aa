package toggle

/** Something that listens for changes only while switched on. */
fun interface ListenerToggle {
    fun setListening(listening: Boolean)
}
