// Stand-in for the collections library's mutability check before a map is changed.
package app.dispatch

object MapGuard {
    /** Throws UnsupportedOperationException for a read-only Kotlin map. */
    @JvmStatic
    fun ensureMutable(map: Map<*, *>) {
        if (map !is MutableMap<*, *>) throw UnsupportedOperationException("${map.javaClass.name} is read-only")
    }
}
