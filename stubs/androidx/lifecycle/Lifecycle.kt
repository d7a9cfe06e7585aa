// Stand-in for the lifecycle library's Lifecycle: states, events and observers.
package androidx.lifecycle

abstract class Lifecycle {
    enum class State { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }

    enum class Event(val targetState: State) {
        ON_CREATE(State.CREATED), ON_START(State.STARTED), ON_RESUME(State.RESUMED),
        ON_PAUSE(State.STARTED), ON_STOP(State.CREATED), ON_DESTROY(State.DESTROYED)
    }

    fun interface Observer {
        fun onStateChanged(event: Event)
    }

    abstract val currentState: State

    abstract fun addObserver(observer: Observer)
}
