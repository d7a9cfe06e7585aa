// Stand-in for the lifecycle library's registry: moves to each event's state and tells the observers.
package androidx.lifecycle

import java.util.concurrent.CopyOnWriteArrayList

class LifecycleRegistry : Lifecycle() {
    private val observers = CopyOnWriteArrayList<Observer>()

    @Volatile
    override var currentState: State = State.INITIALIZED
        private set

    override fun addObserver(observer: Observer) {
        observers.add(observer)
    }

    fun handleLifecycleEvent(event: Event) {
        currentState = event.targetState
        observers.forEach { it.onStateChanged(event) }
    }
}
