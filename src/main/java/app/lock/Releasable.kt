package app.lock

/** Something held, such as a lock or a permit, that is given back by [release]. */
fun interface Releasable {
    fun release()
}
