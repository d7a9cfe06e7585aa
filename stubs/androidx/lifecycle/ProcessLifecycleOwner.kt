// Stand-in for the lifecycle library's process lifecycle owner: counts of started and resumed activities and the process-wide registry.
package androidx.lifecycle

class ProcessLifecycleOwner : LifecycleOwner {
    val registry = LifecycleRegistry(this)
    var resumedCounter = 0
    var startedCounter = 0
    var pauseSent = true
    var stopSent = true

    override val lifecycle: Lifecycle
        get() = registry
}
