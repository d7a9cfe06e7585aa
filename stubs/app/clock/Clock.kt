// Stand-in for the services library's clock interface.
package app.clock

interface Clock {
    fun elapsedRealtime(): Long
}
